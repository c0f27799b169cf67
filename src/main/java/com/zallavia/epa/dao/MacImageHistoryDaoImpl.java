/*
 * Creates and deletes image tables, each kept in its own database file under baseURL whose file
 * name matches the table name, and keeps ActivityTable.ActivityHistory and the ImageTableHistory
 * list in step with them. Each method resets the inherited statement field, opens a connection to
 * that file, attaches the ActivityTable (and, on create, ImageTableHistory) databases, runs its
 * statements, detaches, and closes the connection in a finally block. createImageTable returns the
 * generated activity row id, and deleteImageTable later updates the row whose id matches
 * activity.getActivityID().
 */
package com.zallavia.epa.dao;

import com.zallavia.epa.common.dao.ImageTableHistoryImpl;
import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.to.ActivityTO;
import com.zallavia.epa.core.to.CrawlDbTo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MacImageHistoryDaoImpl extends ImageTableHistoryImpl{
	private Logger logger = LoggerFactory.getLogger(MacImageHistoryDaoImpl.class);

	public MacImageHistoryDaoImpl(String connectionURL,String timeStamp,String folderURLOfDB) {
		super(connectionURL,timeStamp,folderURLOfDB);		
	}

	/**
	 * Creates an image table in its own database file, named ImageTable plus tableTimeStamp. It
	 * then inserts the activity row and records the table name in ImageTableHistory. Returns null
	 * when no connection is obtained or any step throws.
	 */
	public CrawlDbTo createImageTable(ActivityTO activity) {

		String tableName = null;
		long columnId = 0;
		String tempActivityName = activity.getActivityName();
		// The activity time is stored as epoch milliseconds in text form.
		String tempActivityTimeStamp = String.valueOf(activity.getActivityTimeStamp().getTime());
		/* tempActivityTimeStamp is only for the activity table and the table name
		 * contains the tableTimeStamp
		 */
		String tempActivityUpload = activity.getUploadCount();
		String tempActivitydownload = activity.getDownloadCount();
		String batchId = activity.getBatchId();
		CrawlDbTo crawlDbTo = null;
		// The same tableTimeStamp names both the file and the table, so a stamp of "123" gives the
		// file baseURL/ImageTable123 holding table ImageTable123.
		String sqlQuery = BluSyncSQLConstants.createImageTable(
				tableTimeStamp);
		// statement is an inherited field shared by these methods, so it is cleared before reuse.
		statement = null;
		StringBuilder sb = new StringBuilder();
		sb.append(baseURL).append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("ImageTable").append(tableTimeStamp);
		// The ActivityTable schema qualifier only resolves once that database is attached; the
		// column order here fixes the setString indices below.
		String sqlQueryForActivityTable = new StringBuffer()
				.append("INSERT INTO ").append("ActivityTable")
				.append(".").append("ActivityHistory")
				.append(" (")
				.append("timestamp")
				.append(",")
				.append("currentactivity")
				.append(",")
				.append("uploadcount")
				.append(",")
				.append("batchID")
				.append(",")
				.append("downloadcount")
				.append(")")
				.append(" Values(?,?,?,?,?);").toString();
		String sqlQueryForInsertingIntoImageTableHistory = "insert into ImageTableHistory.ImageTableHistory values(?);";

		ResultSet result = null;
		// If no connection is obtained, nothing runs and the method returns null.
		boolean gotConnection = getConnectionForCreatingDatabase(sb
				.toString());
		if (gotConnection) {
			try {
				// Attaching the table in which activity has to be inserted
				attachImageTableDataInCurrentTable("ActivityTable");
				attachImageTableDataInCurrentTable("ImageTableHistory");
				statement = conn.prepareStatement(sqlQuery);
				statement.execute();
				statement.close();
				// tableName is set once the table exists, so if a later step throws, the debug log
				// still shows the name while null is returned.
				tableName = "ImageTable" + tableTimeStamp;
				// RETURN_GENERATED_KEYS makes the new ActivityHistory row id readable through
				// getGeneratedKeys.
				statement = conn.prepareStatement(
						sqlQueryForActivityTable, Statement.RETURN_GENERATED_KEYS);
				statement.setString(1, tempActivityTimeStamp);
				statement.setString(2, tempActivityName);
				statement.setString(3, tempActivityUpload);
				statement.setString(4, batchId);
				statement.setString(5, tempActivitydownload);

				statement.execute();
				result = statement
						.getGeneratedKeys();
				// If no key comes back, columnId stays 0 and that 0 is returned as the activity
				// id.
				if (result != null && result.next()) {
					columnId = result.getLong(1);
					result.close();
				}
				statement.close();
				statement = conn.prepareStatement(sqlQueryForInsertingIntoImageTableHistory);
				statement.setString(1, tableName);
				statement.execute();
				statement.close();
				//detaching ActivityTable from the current connection
				detachImageTableDataInCurrentTable("ActivityTable");
				detachImageTableDataInCurrentTable("ImageTableHistory");
				// The result object is only built after every statement has succeeded.
				crawlDbTo = new CrawlDbTo();
				crawlDbTo.setActivityId(columnId);
				crawlDbTo.setImageTableName(tableName);
			} catch (SQLException sqlException) {
				logger.error("SQLException while createImageTable", sqlException);
			} catch (RuntimeException runTimeException) {
				logger.error("Runtime Exception...", runTimeException);
			} finally {
				// The connection is closed on success and on failure alike.
				closeConnection();
			}
		}
		logger.debug("The Created table name is:" + tableName);
		return crawlDbTo;
	}

	@Override
	public boolean deleteImageTable(String imageTableName, ActivityTO activity) {
		
		statement = null;
		// This id selects the ActivityHistory row to update; it is the value createImageTable
		// returned as the activity id.
		long activityId = activity.getActivityID();
		String tempActivityUpload = activity.getUploadCount();
		String tempActivitydownload = activity.getDownloadCount();
		String activityName = activity.getActivityName();	
		
		String dropTableQuery = "Drop Table ";
		
		
		String sqlQueryToUpdateActivityTable = "Update ActivityTable.ActivityHistory set uploadcount=?,downloadcount=?,currentactivity=? where id=?;";
		
		
		StringBuilder sb = new StringBuilder();
		// The file path follows createImageTable's convention that the file carries the table's
		// name.
		sb.append(baseURL).append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(imageTableName);

		boolean gotConnection = getConnection(
				sb.toString());
		if (gotConnection) {
			try {
				// With a null name the drop and update are skipped, but the history removal below
				// still runs.
				if (imageTableName != null) {
					attachImageTableDataInCurrentTable("ActivityTable");
					// The table name is concatenated into the SQL text because a table name cannot
					// be a bind parameter.
					statement = conn.prepareStatement(dropTableQuery + imageTableName);
					statement.execute();
					statement.close();
					//Updating activity table
					statement = conn.prepareStatement(sqlQueryToUpdateActivityTable);
					statement.setString(1, tempActivityUpload);
					statement.setString(2, tempActivitydownload);
					statement.setString(3, activityName);
					statement.setLong(4, activityId);
					statement.execute();
					statement.close();
					detachImageTableDataInCurrentTable("ActivityTable");
				}
			} catch (SQLException sqlException) {
				logger.error("SQLException while deleteImageTable", sqlException);
			} catch (RuntimeException runTimeException) {
				logger.error("Runtime Exception...", runTimeException);
			} finally {
				closeConnection();
			}
		}

		/* removing entry from imageTable history database*/
		
		return removeFromImageTableHistory(imageTableName);
	}

}
