/*
 * Records crawl activity events in the ActivityHistory table and reads them back as ActivityTO
 * objects. Each row holds a batch id, a timestamp kept as epoch milliseconds in text, the activity
 * name, upload and download counts, and an id the database generates.
 * addEventToActivityHistoryTable returns that id, and updateEventToActivityHistoryTable later
 * matches on it to rewrite the counts and name of the same row. Readers return the newest row, the
 * newest FINISHED row, a page of rows or every row, and cleanActivityHistoryTable trims the table
 * while sparing the newest FINISHED row it looks up first. SQL failures are logged and become
 * false, 0, null or a partial list instead of exceptions.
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

/**
 * DAO for the ActivityHistory table. Every method takes its own connection from getConnection (or
 * getConnectionForCreatingDatabase) and releases it in finally via closeConnection. It reuses the
 * inherited statement field, which each method first resets to null.
 */
public class ActivityHistoryImpl extends BaseDAO implements ActivityHistoryDAO {

    private Logger                  logger = LoggerFactory.getLogger(ActivityHistoryImpl.class);

    /**
     * The leading and trailing spaces matter because these fragments are glued straight onto table
     * and column names.
     */
    private static final String     SELECTFROM = "select * from ";
    private static final String     WHERE =  " where ";
    private static final String     ORDERBY =  " ORDER BY ";

    /**
     * The URL is handed unchanged to the BaseDAO constructor, whose inherited connection helpers
     * and conn and statement fields every method here uses.
     */
    public ActivityHistoryImpl(String URL) {
        super(URL);
    }
    
    
    
    /**
     * Creates the table with the statement in CREATE_ACTIVITY_TABLE_WINDOWS_QUERY, taking its
     * connection from the database-creation helper instead of getConnection. It returns true only
     * when the statement ran without an SQLException, and false when no connection was obtained.
     * The other methods all query ActivityHistory, so the table has to exist before they are
     * called.
     */
    @Override
    public boolean createActivityHistoryDB() {
        statement = null;
        boolean success = false;
        boolean gotConnection = getConnectionForCreatingDatabase();
        if (gotConnection ) {
            try {
                    statement = conn.prepareStatement(BluSyncSQLConstants.CREATE_ACTIVITY_TABLE_WINDOWS_QUERY);
                    statement.execute();
                    statement.close();
                    success = true;
            } catch (SQLException e) {
                logger.error("sqlExeception creating Activity history DB:"+e);
                
            }finally{
                closeConnection();
            }
        }
        return success;
        }


    /**
     * Inserts one event row and returns the key the database generated for it. The result is 0
     * when no connection was obtained, the insert threw, or no key came back. The activity and its
     * timestamp must be non-null, or getTime throws before any connection is taken. Every value,
     * the counts included, is bound as a string.
     */
    @Override
    public long addEventToActivityHistoryTable(ActivityTO activity) {
        ResultSet result;
        long columnId = 0l;

        String tempActivityName = activity.getActivityName();
        // Stored as the millisecond count in text form. For example, a Date 1500 ms after the
        // epoch is written as "1500".
        String tempActivityTimeStamp = String.valueOf(activity.getActivityTimeStamp().getTime());
        String tempActivityUpload = activity.getUploadCount();
        String tempActivitydownload = activity.getDownloadCount();
        String batchId = activity.getBatchId();

        // The column order fixes the parameter positions bound below: 1 batchID, 2 timestamp, 3
        // currentactivity, 4 uploadcount, 5 downloadcount.
        String sqlQuery = new StringBuffer().append("INSERT INTO ")
                .append("ActivityHistory").append(" (").append("batchID").append(",")
                .append("timestamp").append(",").append("currentactivity").append(",")
                .append("uploadcount").append(",").append("downloadcount").append(")")
                .append(" Values(?,?,?,?,?);").toString();
        result = null;
        statement = null;
    
    boolean gotConnection = getConnection();
    if (gotConnection ) {
        
            try {
                // RETURN_GENERATED_KEYS is what lets getGeneratedKeys hand back the new row's id
                // after execute.
                statement = conn.prepareStatement(sqlQuery,Statement.RETURN_GENERATED_KEYS);
                statement.setString(1, batchId);
                statement.setString(2, tempActivityTimeStamp);
                statement.setString(3, tempActivityName);
                statement.setString(4, tempActivityUpload);
                statement.setString(5, tempActivitydownload);
                statement.execute();
                result = statement.getGeneratedKeys();
                if (result != null) {
                    if (result.next()) {
                        // Only the first column of the first key row is read, which holds the
                        // single generated id.
                        columnId = result.getLong(1);
                        result.close();
                    }
                }
                statement.close();

            } catch (SQLException e) {
                logger.error("SQLException while inserting into Activity Table" + e);
            }finally{
                // On the normal path the result set was already closed in the try block; this
                // covers the case where an SQLException left it open.
                if (result != null) {
                    try {
                        result.close();
                    } catch (SQLException e) {
                        logger.error("SQLException while closing result set" + e);
                    }
                }
                closeConnection();
            }
    
        }
    return columnId;
    }
    
    
    /**
     * Returns the row with the highest id, or null when the table is empty, no connection was
     * obtained or the query threw. Unlike getlastSuccessfullEntryFromActivityHistoryTable, this
     * also copies batchID into the result.
     */
    @Override
    public ActivityTO getCurrentStatusFromActivityHistoryTable() {
        String sqlQuery = new StringBuffer().append(SELECTFROM).append("ActivityHistory")
                .append(ORDERBY).append("id").append(" DESC LIMIT 1").toString();
        statement = null;
        ResultSet getcurNameRes = null;
        ActivityTO currentActivity = null;
        
        boolean gotConnection = getConnection();
        if (gotConnection ) {
            try {
            statement = conn.prepareStatement(sqlQuery);
            getcurNameRes = statement.executeQuery();
            if (getcurNameRes != null) {
                // LIMIT 1 yields at most one row, so one next() call is enough. An empty table
                // leaves currentActivity null.
                if (getcurNameRes.next()) {
                    String tempTimseStamp = getcurNameRes.getString("timestamp");
                    currentActivity = new ActivityTO();
                    currentActivity.setActivityName(getcurNameRes.getString("currentactivity"));
                    currentActivity.setBatchId(getcurNameRes.getString("batchID"));
                    // The timestamp column holds epoch milliseconds as text. A null or non-numeric
                    // value throws NumberFormatException, which the SQLException handler does not
                    // catch.
                    Date date = new Date(Long.valueOf(tempTimseStamp).longValue());
                    currentActivity.setActivityTimeStamp(date);
                    currentActivity.setUploadCount(getcurNameRes.getString("uploadcount"));
                    currentActivity.setDownloadCount(getcurNameRes.getString("downloadcount"));
                    currentActivity.setActivityID(getcurNameRes.getInt("id"));
                }
            }
            statement.close();

        } catch (SQLException e) {
            logger.error("SQLException while selecting from activity Table" + e);
        }finally{
            if (getcurNameRes != null) {
                try {
                    getcurNameRes.close();
                } catch (SQLException e) {
                    logger.error("SQLException while closing result set getcurNameRes:" + e);
                }
            }
            closeConnection();
        }
        getcurNameRes = null;
    }
    return currentActivity;
}

    
    /**
     * Deletes rows only when the table holds more than 10000 of them. The FINISHED lookup runs
     * first and fully, because it assigns the inherited statement field and opens and closes its
     * own connection. Running it after this method takes its connection would overwrite that
     * shared state.
     */
    @Override
    public boolean cleanActivityHistoryTable() {
        statement = null;
        ActivityTO activity = getlastSuccessfullEntryFromActivityHistoryTable();
        String sqlStatement = "select count(*) AS recordCount from ActivityHistory";
        // This stays 0 when no FINISHED row exists, so the exclusion clause then spares only rows
        // whose timestamp is 0. Rows are matched by timestamp rather than id, so every row sharing
        // a timestamp with one of the newest 10000 is kept, and ties can leave more than 10000
        // rows.
        long lastSuccessfulCrawl = 0;
        if(activity != null && activity.getActivityTimeStamp() != null){
            lastSuccessfulCrawl = activity.getActivityTimeStamp().getTime();
        }
        // keeps the newest 10000 entries and the last successful crawl entry
        String sqlDeleteStatement = "delete from ActivityHistory where timestamp not in (select timestamp from ActivityHistory ORDER BY timestamp DESC LIMIT 10000) and timestamp !=" + lastSuccessfulCrawl+";";
        ResultSet rs = null;
        boolean success = false;
        
        boolean gotConnection = getConnection();
        if (gotConnection ) {
            try {
                    statement = conn.prepareStatement(sqlStatement);
                    rs = statement.executeQuery();
                    long rowCount = 0;
                    if(rs != null){
                        if(rs.next()){
                            // The count is read as text and parsed into a long.
                            rowCount = Long.valueOf(rs.getString("recordCount"));
                            rs.close();
                        }
                    }
                    logger.debug("Number of current records is :"+rowCount);
                    // The delete runs only above 10000 rows. For example, with 10005 rows the 5
                    // oldest go, apart from the last FINISHED entry.
                    if(rowCount > 10000){
                        // a PreparedStatement refuses execute(String)
                        conn.createStatement().execute(sqlDeleteStatement);
                    }
                    statement.close();
                    success = true;
                    
                } catch (SQLException e) {
                    logger.error("SQLException while cleaning activity table",e);
                }finally{
                    if(rs != null){
                        try {
                            rs.close();
                        } catch (SQLException e) {
                            logger.error("SQLException in cleaning activity table while closing result set: "+e);
                        }
                    }
                    closeConnection();
                }
            }
        // Returns true when the count and any needed delete ran without an SQLException.
        return success;
    }
    
    /**
     * Drops the table with its rows and schema, so createActivityHistoryDB must run again before
     * the other methods can work. It returns false when no connection was obtained or the drop
     * threw, for example because the table is absent.
     */
    @Override
    public boolean dropActivityHistoryTable() {
        String sqlQuery = "drop table ActivityHistory";
        statement = null;
        boolean success = false;
        
        boolean gotConnection = getConnection();
        if (gotConnection ) {
        try {
            statement = conn.prepareStatement(sqlQuery);
            statement.execute();
            statement.close();
            success = true;

        } catch (SQLException e) {
            // The full exception text goes to trace level, and the error line carries only its
            // message.
            logger.trace(""+e);
            logger.error("SQLException while dropping activity Table" + e.getMessage());
        }finally{
            closeConnection();
        }
    }
    return success;
}

/**
 * Returns every row in whatever order the database yields them, since the query has no ORDER BY.
 * The list is empty for an empty table and null only when no connection was obtained. batchID is
 * not copied into the entries.
 */
@Override
    public List<ActivityTO> getAllHistoryActivityHistoryTable (){
        String sqlQuery = SELECTFROM + "ActivityHistory";
        statement = null;
        ResultSet selectImageTableResult = null;
        List<ActivityTO> listOfActivities = null;
        
        boolean gotConnection = getConnection();
        if (gotConnection ) {
        try {
            statement = conn.prepareStatement(sqlQuery);
            selectImageTableResult = statement.executeQuery();
            listOfActivities = new ArrayList<ActivityTO>();
            // The null check never changes inside the loop. The loop ends through the break once
            // next() returns false, so each row is read exactly once.
            while (selectImageTableResult != null) {
                if (selectImageTableResult.next()) {
                    ActivityTO tempActivity = new ActivityTO();
                    String tempActivityUploadCount = null;
                    String tempActivityDownloadCount = null;
                    String tempActivityName = selectImageTableResult.getString("currentactivity");
                    String tempTimeStamp = selectImageTableResult.getString(("timestamp"));
                    Date date = new Date(Long.valueOf(tempTimeStamp).longValue());
                    tempActivityUploadCount = selectImageTableResult.getString("uploadcount");
                    tempActivityDownloadCount = selectImageTableResult.getString("downloadcount");
                    // batchID is not read here, so the returned entries carry no batch id.
                    tempActivity.setActivityName(tempActivityName);
                    tempActivity.setActivityTimeStamp(date);
                    tempActivity.setUploadCount(tempActivityUploadCount);
                    tempActivity.setDownloadCount(tempActivityDownloadCount);
                    tempActivity.setActivityID(selectImageTableResult.getInt("id"));
                    listOfActivities.add(tempActivity);
                } else {
                    break;
                }
            }
            statement.close();

        } catch (SQLException e) {
            logger.error("SQLException while getAllHistory Activity History Table" + e);
        }finally{
            if (selectImageTableResult != null) {
                try {
                    selectImageTableResult.close();
                } catch (SQLException e) {
                    logger.error("SQLException in getAllHistory while closing result set ImageTable" + e);
                }
            }
            closeConnection();
        }
    }
    return listOfActivities;
}

    /**
     * Returns one page of rows ordered by id, newest first when order is true and oldest first
     * otherwise. The two numbers fill LIMIT offset,count, so lastIndex is a row count, not an end
     * position. For example, firstIndex 20 and lastIndex 10 skip 20 rows and return the next 10.
     */
    @Override
    public List<ActivityTO> getSelectRecordsFromHistoryActivityHistoryTable(boolean order, long firstIndex,long lastIndex) {
        String sqlQuery = null;
        if(order == true){
            sqlQuery = new StringBuffer().append(SELECTFROM).append("ActivityHistory")
                    .append(ORDERBY).append("id").append(" DESC LIMIT ").append(firstIndex).append(",").append(lastIndex).toString();
        }else{
            sqlQuery = new StringBuffer().append(SELECTFROM).append("ActivityHistory")
                    .append(ORDERBY).append("id").append(" ASC LIMIT ").append(firstIndex).append(",").append(lastIndex).toString();
        }
        statement = null;
        ResultSet selectImageTableResult = null;
        List<ActivityTO> listOfActivities = null;
        
        boolean gotConnection = getConnection();
        if (gotConnection ) {
        try {
            statement = conn.prepareStatement(sqlQuery);
            selectImageTableResult = statement.executeQuery();
            // The list exists before the loop, so an SQLException midway returns the rows read so
            // far. The result is null only when no connection was obtained.
            listOfActivities = new ArrayList<ActivityTO>();
            while (selectImageTableResult != null) {
                if (selectImageTableResult.next()) {
                    ActivityTO tempActivity = new ActivityTO();
                    String tempActivityUploadCount = null;
                    String tempActivityDownloadCount = null;
                    String tempActivityName = selectImageTableResult.getString("currentactivity");
                    String tempTimeStamp = selectImageTableResult.getString(("timestamp"));
                    Date date = new Date(Long.valueOf(tempTimeStamp).longValue());
                    tempActivityUploadCount = selectImageTableResult.getString("uploadcount");
                    tempActivityDownloadCount = selectImageTableResult.getString("downloadcount");
                    tempActivity.setActivityName(tempActivityName);
                    tempActivity.setActivityTimeStamp(date);
                    tempActivity.setUploadCount(tempActivityUploadCount);
                    tempActivity.setDownloadCount(tempActivityDownloadCount);
                    tempActivity.setActivityID(selectImageTableResult.getInt("id"));
                    listOfActivities.add(tempActivity);
                } else {
                    break;
                }
            }
            statement.close();

        } catch (SQLException e) {
            logger.error("SQLException in getSelectRecordsFromHistoryActivityHistoryTable" + e);
            // Logs the built query so a bad offset or count can be seen.
            logger.error(sqlQuery);
        }finally{
            if (selectImageTableResult != null) {
                try {
                    selectImageTableResult.close();
                } catch (SQLException e) {
                    logger.error("SQLException while closing result set ImageTable" + e);
                }
            }
            closeConnection();
        }
    }
    return listOfActivities;
}

    /**
     * Rewrites uploadcount, downloadcount and currentactivity of the row whose id matches the
     * activity's id, and leaves batchID and timestamp as inserted. It returns true whenever the
     * statement ran, even if no row has that id, because the update count is not checked. The id
     * can come from addEventToActivityHistoryTable or from any getter here, since they all set it.
     */
    @Override
    public boolean updateEventToActivityHistoryTable (ActivityTO activity){
        long activityId = activity.getActivityID();
        String tempActivityUpload = activity.getUploadCount();
        String tempActivitydownload = activity.getDownloadCount();
        String activityName = activity.getActivityName();
        String sqlQuery = "Update ActivityHistory set uploadcount=?,downloadcount=?,currentactivity=? where id=?;";
        statement = null;
        boolean success = false;
        
        boolean gotConnection = getConnection();
        if (gotConnection ) {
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
            logger.trace(""+e);
            logger.error("SQLException while updating activity history Table:" + e.getMessage());
        }
        finally{
            closeConnection();
        }
    }
    return success;
}


    /**
     * Returns the newest row, by id, whose currentactivity equals the name of
     * CrawlLifecycle.FINISHED. It returns null when no such row exists, no connection was obtained
     * or the query threw. batchID is not copied, and cleanActivityHistoryTable uses only the
     * timestamp.
     */
    @Override
    public ActivityTO getlastSuccessfullEntryFromActivityHistoryTable (){
        String sqlQuery = new StringBuffer().append(SELECTFROM).append("ActivityHistory")
                .append(WHERE).append("currentactivity").append(" =\"").append(CrawlLifecycle.FINISHED.name()).append("\"")
                .append(ORDERBY).append("id").append(" DESC LIMIT 1").toString();
        statement = null;
        ResultSet getcurNameRes = null;
        ActivityTO currentActivity = null;
        
        boolean gotConnection = getConnection();
        if (gotConnection ) {
        try {
            statement = conn.prepareStatement(sqlQuery);
            getcurNameRes = statement.executeQuery();
            if (getcurNameRes != null) {
                if (getcurNameRes.next()) {
                    String tempTimseStamp = getcurNameRes.getString("timestamp");
                    currentActivity = new ActivityTO();
                    currentActivity.setActivityName(getcurNameRes.getString("currentactivity"));
                    Date date = new Date(Long.valueOf(tempTimseStamp).longValue());
                    currentActivity.setActivityTimeStamp(date);
                    currentActivity.setUploadCount(getcurNameRes.getString("uploadcount"));
                    currentActivity.setDownloadCount(getcurNameRes.getString("downloadcount"));
                    currentActivity.setActivityID(getcurNameRes.getInt("id"));
                }
            }
            statement.close();

        } catch (SQLException e) {
            // The full exception text goes to debug level, and the error line carries only its
            // message.
            logger.debug(""+e);
            logger.error("SQLException while getting last entry from activity table:" + e.getMessage());
        }finally{
            if (getcurNameRes != null) {
                try {
                    getcurNameRes.close();
                } catch (SQLException e) {
                    logger.error("SQLException while closing result set" + e);
                }
            }
            closeConnection();
        }
        getcurNameRes = null;
    }
    return currentActivity;
}

}
