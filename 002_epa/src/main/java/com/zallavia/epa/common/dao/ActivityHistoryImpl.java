/*
 * Reads and writes rows of the ActivityHistory table through JDBC, mapping each row to an
 * ActivityTO with activity name, millisecond timestamp, upload and download counts, batch id and
 * generated id. Every method runs one cycle: obtain a connection from BaseDAO, prepare a query
 * into the inherited statement field, read any results, then call closeConnection in a finally
 * block. Because conn and statement are shared instance fields, one cycle must finish before
 * another starts on the same object; cleanActivityHistoryTable therefore looks up the last
 * FINISHED entry before opening its own connection. SQLExceptions are logged and reported through
 * the return value rather than thrown.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.constant.CrawlLifecycle;
import com.zallavia.epa.core.dao.ActivityHistoryDAO;
import com.zallavia.epa.core.to.ActivityTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityHistoryImpl extends BaseDAO implements ActivityHistoryDAO
{

    private Logger logger = LoggerFactory.getLogger(ActivityHistoryImpl.class);

    public ActivityHistoryImpl(String tableLocation)
    {
        super(tableLocation);
    }

    /**
     * Shared query fragments; the spaces inside WHERE and ORDERBY keep them apart from the words
     * they are concatenated with.
     */
    private static final String SELECTFROM = "select * from ";

    private static final String WHERE = " where ";

    private static final String ORDERBY = " ORDER BY ";

    /**
     * Creates the table from the query held in BluSyncSQLConstants, using
     * getConnectionForCreatingDatabase rather than getConnection. Returns true only when the
     * statement executes; a failed connection or an SQLException gives false.
     */
    @Override
    public boolean createActivityHistoryDB()
    {
        statement = null;
        boolean success = false;
        boolean gotConnection = getConnectionForCreatingDatabase();
        if (gotConnection) {
            try {
	            
            	statement = conn.prepareStatement(BluSyncSQLConstants.CREATE_ACTIVITY_TABLE_WINDOWS_QUERY);
            
                statement.execute();
                statement.close();
                success = true;
            } catch (SQLException e) {
                logger.error("sqlExeception creating Activity history DB:" + e);
            }
            finally{
            	// Closed in finally so the connection is released even when the table creation
            	// throws.
            	closeConnection();
            }
        }
        return success;
    }

    /**
     * Inserts one row and returns its generated id. The activity and its timestamp must be
     * non-null, since getTime is called before any connection opens. Every value, the timestamp
     * included, is bound as a string: a Date 1500 ms after the epoch is stored as "1500". Returns
     * 0 when no connection is obtained, no key comes back or the insert throws an SQLException.
     */
    @Override
    public long addEventToActivityHistoryTable(ActivityTO activity)
    {
        long columnId = 0;
        String tempActivityName = activity.getActivityName();
        String tempActivityTimeStamp = String.valueOf(activity
                .getActivityTimeStamp().getTime());
        String tempActivityUpload = activity.getUploadCount();
        String tempActivitydownload = activity.getDownloadCount();
        String batchId = activity.getBatchId();
        // Column order matches placeholders 1 to 5 bound below: batchID, timestamp,
        // currentactivity, uploadcount, downloadcount.
        String sqlQuery = new StringBuffer().append("INSERT INTO ")
                .append("ActivityHistory").append(" (").append("batchID").append(",")
                .append("timestamp").append(",")
                .append("currentactivity").append(",")
                .append("uploadcount").append(",")
                .append("downloadcount").append(")")
                .append(" Values(?,?,?,?,?);").toString();
        ResultSet result = null;
        statement = null;
        boolean gotConnection = getConnection();
        if (gotConnection) {
            try {
                // RETURN_GENERATED_KEYS is needed for getGeneratedKeys to hand back the new row
                // id.
                statement = conn.prepareStatement(sqlQuery,
                        Statement.RETURN_GENERATED_KEYS);
                statement.setString(1, batchId);
                statement.setString(2, tempActivityTimeStamp);
                statement.setString(3, tempActivityName);
                statement.setString(4, tempActivityUpload);
                statement.setString(5, tempActivitydownload);
                statement.execute();
                result = statement.getGeneratedKeys();
                if (result != null && result.next()) {
                    columnId = result.getLong(1);
                    // Closed here on success and again in finally; JDBC treats closing an already
                    // closed ResultSet as a no-op.
                    result.close();
                }
                statement.close();
            } catch (SQLException e) {
                logger.error("SQLException while inserting into Activity Table"
                        + e);
            } finally {
                if (result != null) {
                    try {
                        result.close();
                    } catch (SQLException e) {
                        logger.error("SQLException while closing result set"
                                + e);
                    }
                }
                closeConnection();
            }
        }
        return columnId;
    }

    /**
     * Returns the row with the largest id, or null when the table is empty, no connection is
     * obtained or the query fails.
     */
    @Override
	public ActivityTO getCurrentStatusFromActivityHistoryTable()
    {
        String sqlQuery = new StringBuffer().append(SELECTFROM)
                .append("ActivityHistory").append(ORDERBY).append("id")
                .append(" DESC LIMIT 1").toString();
        statement = null;
        ResultSet getcurNameRes = null;
        ActivityTO currentActivity = null;
        boolean gotConnection = getConnection();
        if (gotConnection) {
            try {
                statement = conn.prepareStatement(sqlQuery);
                getcurNameRes = statement.executeQuery();
                // Only the first row is read; LIMIT 1 leaves at most one.
                if (getcurNameRes != null && getcurNameRes.next()) {
                    String tempTimseStamp = getcurNameRes
                            .getString("timestamp");
                    currentActivity = new ActivityTO();
                    currentActivity
                            .setActivityName(getcurNameRes
                                    .getString("currentactivity"));
                    currentActivity.setBatchId(getcurNameRes.getString("batchID"));
                    // Long.valueOf expects the millisecond string written by
                    // addEventToActivityHistoryTable; "1500" becomes a Date 1500 ms after the
                    // epoch.
                    Date date = new Date(Long.valueOf(tempTimseStamp));
                    currentActivity.setActivityTimeStamp(date);
                    currentActivity.setUploadCount(getcurNameRes
                            .getString("uploadcount"));
                    currentActivity.setDownloadCount(getcurNameRes
                            .getString("downloadcount"));
                    currentActivity.setActivityID(getcurNameRes
                            .getInt("id"));
                }
                statement.close();
            } catch (SQLException e) {
                logger.error("SQLException while selecting from activity Table"
                        + e);
            } finally {
                if (getcurNameRes != null) {
                    try {
                        getcurNameRes.close();
                    } catch (SQLException e) {
                        logger.error("SQLException while closing result set getcurNameRes:"
                                + e);
                    }
                }
                closeConnection();
            }
            getcurNameRes = null;
        }
        return currentActivity;
    }

    /**
     * Trims the table once it holds more than 10000 rows. With 10250 rows, rows whose timestamp
     * lies outside the newest 10000 timestamps are deleted, except any whose timestamp equals that
     * of the last FINISHED entry, so that entry survives. With exactly 10000 rows nothing is
     * deleted. Without a FINISHED entry the excluded timestamp is 0.
     */
    @Override
    public boolean cleanActivityHistoryTable()
    {
        statement = null;
        // This lookup opens and closes its own connection through the shared fields, so it runs
        // before this method calls getConnection.
        ActivityTO activity = getlastSuccessfullEntryFromActivityHistoryTable();
        String sqlStatement = "select count(*) AS recordCount from ActivityHistory";
        long lastSuccessfulCrawl = 0;
        if (activity != null && activity.getActivityTimeStamp() != null) {
            lastSuccessfulCrawl = activity.getActivityTimeStamp().getTime();
        }
        // lastSuccessfulCrawl is a long concatenated into the text, so no parameter is bound; the
        // subquery selects the newest 10000 timestamps by descending order.
        String sqlDeleteStatement = "delete from ActivityHistory where timestamp not in (select timestamp from ActivityHistory ORDER BY timestamp DESC LIMIT 10000) and timestamp !="
                + lastSuccessfulCrawl + ";";
        ResultSet rs = null;
        boolean success = false;
        boolean gotConnection = getConnection();
        if (gotConnection) {
            try {
                statement = conn.prepareStatement(sqlStatement);
                rs = statement.executeQuery();
                long rowCount = 0;
                if (rs != null && rs.next()) {
                    // The count arrives as a string and is parsed; rowCount stays 0 if no row
                    // comes back.
                    rowCount = Long.valueOf(rs.getString("recordCount"));
                    rs.close();
                }
                logger.debug("Number of current records is :" + rowCount);
                if (rowCount > 10000) {
                    // The count statement is closed before the shared statement field is reused
                    // for the delete.
                    statement.close();
                    statement = conn.prepareStatement(sqlDeleteStatement);
                    statement.execute();
                }
                statement.close();
                success = true;
            } catch (SQLException e) {
                logger.error("SQLException while cleaning activity table", e);
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException e) {
                        logger.error("SQLException in cleaning activity table while closing result set: "
                                        + e);
                    }
                }
                closeConnection();
            }
        }
        // Returns true when the count and any needed delete ran without an SQLException.
        return success;
    }
    
    

    /**
     * Drops the whole table; true only when the drop executes, false when no connection is
     * obtained or the database reports an error, for example when the table does not exist.
     */
    @Override
	public boolean dropActivityHistoryTable()
    {
        String sqlQuery = "drop table ActivityHistory";
        statement = null;
        boolean success = false;
        boolean gotConnection = getConnection();
        if (gotConnection) {
            try {
                statement = conn.prepareStatement(sqlQuery);
                statement.execute();
                statement.close();
                success = true;
            } catch (SQLException e) {
                // The full exception goes to trace while error receives only its message.
                logger.trace("" + e);
                logger.error("SQLException while dropping activity Table"
                        + e.getMessage());
            } finally {
                closeConnection();
            }
        }
        return success;
    }

    /**
     * Returns every row with no ORDER BY, so row order is whatever the database yields. The list
     * is created only after the query runs: null means no connection or a failed query, an empty
     * list means an empty table, and an SQLException while reading rows returns the rows read so
     * far.
     */
    @Override
 public List<ActivityTO> getAllHistoryActivityHistoryTable()
    {
        String sqlQuery = "select * from ActivityHistory";
        ActivityTO tempActivity;
        statement = null;
        ResultSet selectImageTableResult = null;
        List<ActivityTO> listOfActivities = null;
        boolean gotConnection = getConnection();
        if (gotConnection) {
            try {
                statement = conn.prepareStatement(sqlQuery);
                selectImageTableResult = statement.executeQuery();
                listOfActivities = new ArrayList<ActivityTO>();
                // Each row becomes a new ActivityTO holding name, timestamp, both counts and id.
                while (selectImageTableResult != null
                        && selectImageTableResult.next()) {
                    tempActivity = new ActivityTO();
                    String tempActivityUploadCount = null;
                    String tempActivityDownloadCount = null;
                    String tempActivityName = selectImageTableResult
                            .getString("currentactivity");
                    String tempTimeStamp = selectImageTableResult
                            .getString("timestamp");
                    Date date = new Date(Long.valueOf(tempTimeStamp));
                    tempActivityUploadCount = selectImageTableResult
                            .getString("uploadcount");
                    tempActivityDownloadCount = selectImageTableResult
                            .getString("downloadcount");
                    tempActivity.setActivityName(tempActivityName);
                    tempActivity.setActivityTimeStamp(date);
                    tempActivity.setUploadCount(tempActivityUploadCount);
                    tempActivity.setDownloadCount(tempActivityDownloadCount);
                    tempActivity.setActivityID(selectImageTableResult
                            .getInt("id"));
                    listOfActivities.add(tempActivity);
                }
                statement.close();
            } catch (SQLException e) {
                logger.error("SQLException while getAllHistory Activity History Table"
                        + e);
            } finally {
                if (selectImageTableResult != null)
                    try {
                        selectImageTableResult.close();
                    } catch (SQLException e) {
                        logger.error("SQLException in getAllHistory while closing result set ImageTable"
                                + e);
                    }
                closeConnection();
            }
        }
        return listOfActivities;
    }

    /**
     * Returns one page of rows ordered by id, newest first when order is true and oldest first
     * otherwise. The values fill LIMIT firstIndex,lastIndex, which in this offset,count form skips
     * firstIndex rows and returns up to lastIndex rows: 20 and 10 with order true give the 21st to
     * 30th newest rows. Null and partial results follow the same rules as
     * getAllHistoryActivityHistoryTable.
     */
    @Override
    public List<ActivityTO> getSelectRecordsFromHistoryActivityHistoryTable(
            boolean order, long firstIndex, long lastIndex)
    {
        String sqlQuery = null;
        if (order) {
            sqlQuery = new StringBuffer().append(SELECTFROM)
                    .append("ActivityHistory").append(ORDERBY)
                    .append("id").append(" DESC LIMIT ")
                    .append(firstIndex).append(",").append(lastIndex)
                    .toString();
        } else {
            sqlQuery = new StringBuffer().append(SELECTFROM)
                    .append("ActivityHistory").append(ORDERBY)
                    .append("id").append(" ASC LIMIT ")
                    .append(firstIndex).append(",").append(lastIndex)
                    .toString();
        }
        statement = null;
        ResultSet selectImageTableResult = null;
        List<ActivityTO> listOfActivities = null;
        boolean gotConnection = getConnection();
        if (gotConnection) {
            try {
                statement = conn.prepareStatement(sqlQuery);
                selectImageTableResult = statement.executeQuery();
                listOfActivities = new ArrayList<ActivityTO>();
                while (selectImageTableResult != null
                        && selectImageTableResult.next()) {
                    ActivityTO tempActivity = new ActivityTO();
                    String tempActivityUploadCount = null;
                    String tempActivityDownloadCount = null;
                    String tempActivityName = selectImageTableResult
                            .getString("currentactivity");
                    String tempTimeStamp = selectImageTableResult
                            .getString("timestamp");
                    Date date = new Date(Long.valueOf(tempTimeStamp));
                    tempActivityUploadCount = selectImageTableResult
                            .getString("uploadcount");
                    tempActivityDownloadCount = selectImageTableResult
                            .getString("downloadcount");
                    tempActivity.setActivityName(tempActivityName);
                    tempActivity.setActivityTimeStamp(date);
                    tempActivity.setUploadCount(tempActivityUploadCount);
                    tempActivity.setDownloadCount(tempActivityDownloadCount);
                    tempActivity.setActivityID(selectImageTableResult
                            .getInt("id"));
                    listOfActivities.add(tempActivity);
                }
                statement.close();
            } catch (SQLException e) {
                logger.error("SQLException in getSelectRecordsFromHistoryActivityHistoryTable"
                        + e);
                // Logging the built query shows the exact offset and count that failed.
                logger.error(sqlQuery);
            } finally {
                if (selectImageTableResult != null)
                    try {
                        selectImageTableResult.close();
                    } catch (SQLException e) {
                        logger.error("SQLException while closing result set ImageTable"
                                + e);
                    }
                closeConnection();
            }
        }
        return listOfActivities;
    }

    /**
     * Updates the counts and activity name of the row whose id matches; timestamp and batchID keep
     * their values. Returns true whenever the statement executes, even if no row has that id, and
     * false when no connection is obtained or an SQLException occurs.
     */
    @Override
	public boolean updateEventToActivityHistoryTable(ActivityTO activity)
    {
        long activityId = activity.getActivityID();
        String tempActivityUpload = activity.getUploadCount();
        String tempActivitydownload = activity.getDownloadCount();
        String activityName = activity.getActivityName();
        String sqlQuery = "Update ActivityHistory set uploadcount=?,downloadcount=?,currentactivity=? where id=?;";
        statement = null;
        boolean success = false;
        boolean gotConnection = getConnection();
        if (gotConnection) {
            try {
                statement = conn.prepareStatement(sqlQuery);
                statement.setString(1, tempActivityUpload);
                statement.setString(2, tempActivitydownload);
                statement.setString(3, activityName);
                statement.setLong(4, activityId);
                statement.execute();
                statement.close();
                success = true;
            } catch (SQLException e) {
                logger.trace("" + e);
                logger.error("SQLException while updating activity history Table:"
                        + e.getMessage());
            } finally {
                closeConnection();
            }
        }
        return success;
    }

    /**
     * Finds the newest row, by id, whose currentactivity equals CrawlLifecycle.FINISHED.name(), or
     * null if none exists. The name is spliced into the query inside double quotes rather than
     * bound as a parameter. cleanActivityHistoryTable keeps this row's timestamp from deletion.
     */
    @Override
	public ActivityTO getlastSuccessfullEntryFromActivityHistoryTable()
    {
        String sqlQuery = new StringBuffer().append(SELECTFROM)
                .append("ActivityHistory").append(WHERE)
                .append("currentactivity").append(" =")
                .append("\"").append(CrawlLifecycle.FINISHED.name()).append("\"")
                .append(ORDERBY).append("id")
                .append(" DESC LIMIT 1").toString();
        statement = null;
        ResultSet getcurNameRes = null;
        ActivityTO currentActivity = null;
        boolean gotConnection = getConnection();
        if (gotConnection) {
            try {
                statement = conn.prepareStatement(sqlQuery);
                getcurNameRes = statement.executeQuery();
                // Same row mapping as getCurrentStatusFromActivityHistoryTable, except batchID is
                // not read.
                if (getcurNameRes != null && getcurNameRes.next()) {
                    String tempTimseStamp = getcurNameRes
                            .getString("timestamp");
                    currentActivity = new ActivityTO();
                    currentActivity
                            .setActivityName(getcurNameRes
                                    .getString("currentactivity"));
                    Date date = new Date(Long.valueOf(tempTimseStamp));
                    currentActivity.setActivityTimeStamp(date);
                    currentActivity.setUploadCount(getcurNameRes
                            .getString("uploadcount"));
                    currentActivity.setDownloadCount(getcurNameRes
                            .getString("downloadcount"));
                    currentActivity.setActivityID(getcurNameRes
                            .getInt("id"));
                }
                statement.close();
            } catch (SQLException e) {
                // The full exception is logged at debug level and only its message at error level.
                logger.debug("" + e);
                logger.error("SQLException while getting last entry from activity table:"
                        + e.getMessage());
            } finally {
                if (getcurNameRes != null) {
                    try {
                        getcurNameRes.close();
                    } catch (SQLException e) {
                        logger.error("SQLException while closing result set"
                                + e);
                    }
                }
                closeConnection();
            }
            getcurNameRes = null;
        }
        return currentActivity;
    }

}
