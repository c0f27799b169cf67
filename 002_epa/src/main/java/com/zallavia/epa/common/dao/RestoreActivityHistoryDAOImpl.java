/*
 * Keeps a history of restore batches in the RestoreActivityHistory table. The table is created,
 * then widened with added columns. A row is inserted per batch, later updated by its batch id, and
 * read back into a RestoreActivityTO. Every method takes a connection from BaseDAO, works through
 * the inherited statement and conn fields, and closes the connection in finally. The methods are
 * synchronized, so calls on one instance run one at a time over that shared state. Failures are
 * logged rather than thrown: writers return false and the reader returns null.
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

public class RestoreActivityHistoryDAOImpl extends BaseDAO implements RestoreActivityDAO {

    private Logger      logger           = LoggerFactory.getLogger(RestoreActivityHistoryDAOImpl.class);

    private final static String SELECTFROM      = "select * from ";

    public RestoreActivityHistoryDAOImpl(String URL) {
        super(URL);
    }

    /**
     * Runs the create-table statement from BluSyncSQLConstants over the connection from
     * getConnectionForCreatingDatabase. Returns true only if it executed without an exception;
     * when no connection is obtained it returns false without touching the database.
     */
    public synchronized boolean createRestoreActivityHistoryDB() {
        boolean success = false;
        statement = null;
        boolean gotConnection = getConnectionForCreatingDatabase();
        if (gotConnection) {
            try {
                statement = conn.prepareStatement(BluSyncSQLConstants.CREATE_RESTORE_ACTIVITY_TABLE_QUERY);
                statement.execute();
                statement.close();
                success = true;
            } catch (SQLException e) {
                logger.error("sqlExeception in CREATE__RESTORE_ACTIVITY_TABLE" + e);
            } catch(RuntimeException e){
            	logger.error("Runtime Exception...",e);
            }
            finally {
                closeConnection();
            }
        }
        return success;
    }

    /**
     * Inserts one row built from eventObj, with every value bound as a string. restoreStatusCode
     * is not part of this insert, so it stays unset until updateEventToRestoreActivityHistoryTable
     * writes it.
     */
    public synchronized boolean addEventToRestoreActivity(RestoreActivityTO eventObj) {

        boolean success = false;
        String tempActivityBatchStatus = eventObj.getRestoreBatchStatus();
        String tempActivityBatchId = eventObj.getRestoreBatchId();
        // The size is stored as decimal text, e.g. 1048576 becomes "1048576".
        // getCurrentStatusFromRestoreActivityHistoryTable turns it back into a number with
        // Long.parseLong.
        String restoredSize = String.valueOf(eventObj.getTotalRestoredSize());
        String restoredCount = eventObj.getTotalRestoreCount();
        String restoreType = eventObj.getRestoreType();
        // destDeviceUUID is filled from getDeviceuid and restoreDeviceUUID from
        // getRestoreDeviceUUID. The reader maps the two columns back to the same setters, so
        // swapping them here would swap them on read.
        String restoreDestDeviceUUID = eventObj.getDeviceuid();
        String restorDeviceUUID = eventObj.getRestoreDeviceUUID();
        String restorePath = eventObj.getRestoredFolder();
        String restoreDestPath = eventObj.getSelectedDestinationPath();
        
        StringBuffer queryStringBuffer = new StringBuffer();
        queryStringBuffer.append("INSERT INTO ");
        queryStringBuffer.append("RestoreActivityHistory");
        queryStringBuffer.append(" ");
        queryStringBuffer.append("(");
        queryStringBuffer.append("restoreBatchStatus");
        queryStringBuffer.append(",");
        queryStringBuffer.append("restoreBatchID");
        queryStringBuffer.append(",");
        queryStringBuffer.append("restoreTotalSize");
        queryStringBuffer.append(",");
        queryStringBuffer.append("restoreCount");
        queryStringBuffer.append(",");
        queryStringBuffer.append("restoreType");
        queryStringBuffer.append(",");
        queryStringBuffer.append("destDeviceUUID");
        queryStringBuffer.append(",");
        queryStringBuffer.append("restoreDeviceUUID");
        queryStringBuffer.append(",");
        queryStringBuffer.append("restorePath");
        queryStringBuffer.append(",");
        queryStringBuffer.append("restoreDestPath");
        queryStringBuffer.append(")");
        // There are nine placeholders, one per listed column in the same order. The setString
        // indexes 1 to 9 below must follow this order exactly.
        queryStringBuffer.append(" Values(?,?,?,?,?,?,?,?,?);");
        String query = queryStringBuffer.toString();
        statement = null;
        boolean gotConnection = getConnection();
        if (gotConnection) {
            try {
                statement = conn.prepareStatement(query,Statement.RETURN_GENERATED_KEYS);
                statement.setString(1, tempActivityBatchStatus);
                statement.setString(2, tempActivityBatchId);
                statement.setString(3, restoredSize);
                statement.setString(4, restoredCount);
                statement.setString(5,restoreType);
                statement.setString(6,restoreDestDeviceUUID);
                statement.setString(7,restorDeviceUUID);
                statement.setString(8,restorePath);
                statement.setString(9,restoreDestPath);
                statement.execute();
                // true only means the insert ran without an exception.
                success = true;
            } catch (SQLException e) {
                logger.error("SQLException while inserting into Restore Activity Table" + e);
            } catch(RuntimeException e){
            	logger.error("Runtime Exception...",e);
            }
            finally {
                closeConnection();
            }
        }
        return success;
    }
    
    /**
     * Sets status, size, count and status code on every row whose restoreBatchID equals the
     * object's batch id. The result only reports that execution raised no exception, so a batch id
     * that matches no row still returns true.
     */
    @Override
    public synchronized boolean updateEventToRestoreActivityHistoryTable(RestoreActivityTO eventObj) {
        boolean success = false;

        String restoreBatchId = eventObj.getRestoreBatchId();
        String restoreBatchStatus = eventObj.getRestoreBatchStatus();
        String restoredSize = String.valueOf(eventObj.getTotalRestoredSize());
        String restoreCount = eventObj.getTotalRestoreCount();
        // The status code is the one value bound with setInt, matching the INTEGER column that
        // alterTable adds; the rest go in as text.
        int restoreStatusCode = eventObj.getRestoreStatusCode();
        String query = "Update RestoreActivityHistory set restoreBatchStatus=?,restoreTotalSize=?,restoreCount=?,restoreStatusCode=? where restoreBatchID=?;";

        statement = null;
        boolean gotConnection = getConnection();
        if (gotConnection) {
            try {
                statement = conn.prepareStatement(query);
                statement.setString(1, restoreBatchStatus);
                statement.setString(2, restoredSize);
                statement.setString(3, restoreCount);
                statement.setInt(4, restoreStatusCode);
                statement.setString(5, restoreBatchId);
                statement.execute();
                statement.close();
                success = true;
            } catch (SQLException e) {
            	logger.trace(""+e);
                logger.error("SQLException while updating restore activity Table" + e.getMessage());
                e.printStackTrace();
            } catch(RuntimeException e){
            	logger.error("Runtime Exception...",e);
            }
            finally {
                closeConnection();
            }
        }

        return success;
    }
    
    /**
     * Reads at most one row. With latestRec true, that is the row with the greatest
     * restoreBatchID. Otherwise it is the row whose rowid equals the table's row count minus one.
     * Returns null when no connection is obtained, no row matches, or an exception occurs.
     */
    @Override
    public synchronized RestoreActivityTO getCurrentStatusFromRestoreActivityHistoryTable(boolean latestRec) {

        RestoreActivityTO currentActivity = null;

        StringBuffer queryStringBuffer = new StringBuffer();
        queryStringBuffer.append(SELECTFROM);
        queryStringBuffer.append("RestoreActivityHistory");
        queryStringBuffer.append(" order by ");
        queryStringBuffer.append("restoreBatchID");
        queryStringBuffer.append(" DESC LIMIT 1");
        String query = queryStringBuffer.toString();
        // Example: with 5 rows this selects rowid 4, the second-to-last row when rowids run 1 to 5
        // without gaps.
        if (!latestRec) {
            StringBuffer queryStringBuffers = new StringBuffer();
            queryStringBuffers.append(SELECTFROM);
            queryStringBuffers.append("RestoreActivityHistory");
            queryStringBuffers.append(" where rowid is ((select Count(*) from ");
            queryStringBuffers.append("RestoreActivityHistory");
            queryStringBuffers.append(")-1)");
            query = queryStringBuffers.toString();
            logger.debug("........in side get last Before record......");
        }
        logger.debug("........in side get last Before record......" + query);
        statement = null;
        ResultSet getcurNameRes = null;
        boolean gotConnection = getConnection();
        if (gotConnection) {
            try {
                statement = conn.prepareStatement(query);
                getcurNameRes = statement.executeQuery();
               if (getcurNameRes != null) {
                    if (getcurNameRes.next()) {
                        currentActivity = new RestoreActivityTO();
                        currentActivity.setRestoreBatchStatus(getcurNameRes.getString("restoreBatchStatus"));
                        currentActivity.setRestoreBatchId(getcurNameRes.getString("restoreBatchID"));
                        // restoreTotalSize and restoreType are among the columns alterTable adds,
                        // so rows written before those columns existed read as null here. Size
                        // then defaults to 0 and type to "Agent".
                        if(getcurNameRes.getString("restoreTotalSize")!=null) {
                            currentActivity.setTotalRestoredSize(Long.parseLong(getcurNameRes.getString("restoreTotalSize")));
                        }else {
                            currentActivity.setTotalRestoredSize(0L);
                        }
                        if(getcurNameRes.getString("restoreType")!=null) {
                            currentActivity.setRestoreType(getcurNameRes.getString("restoreType"));
                        }else {
                            currentActivity.setRestoreType("Agent");
                        }
                        currentActivity.setTotalRestoreCount(getcurNameRes.getString("restoreCount"));
                        currentActivity.setDeviceuid(getcurNameRes.getString("destDeviceUUID"));
                        currentActivity.setRestoreDeviceUUID(getcurNameRes.getString("restoreDeviceUUID"));
                        currentActivity.setRestoredFolder(getcurNameRes.getString("restorePath"));
                        currentActivity.setSelectedDestinationPath(getcurNameRes.getString("restoreDestPath"));
                    }
                }
                statement.close();
            } catch (SQLException e) {
            	e.printStackTrace();
                logger.error("SQLException while selecting from restore activity Table" + e);
            } catch(RuntimeException e){
            	logger.error("Runtime Exception...",e);
            }
            finally {
                // The result set is closed in its own try before closeConnection, so a failure
                // while closing it is logged and the connection still gets closed.
                try {
                    if (getcurNameRes != null) {
                        getcurNameRes.close();
                    }
                } catch (SQLException e) {
                    logger.error("SQLException while closing result set getcurNameRes in restore actvity" + e);
                }catch(RuntimeException e){
                	logger.error("Runtime Exception...",e);
                }
                closeConnection();
            }
            getcurNameRes = null;
        }
        return currentActivity;
    }
    
    /**
     * Adds the eight later columns with one ALTER each, all over a single connection. Each ALTER
     * has its own try, so a failure, such as the column already existing, is logged at info and
     * the remaining ALTERs still run. success turns true as soon as any one ALTER succeeds. On a
     * table that already has all eight columns, every ALTER fails and the method returns false.
     */
    @Override
    public synchronized boolean alterTable() {
        boolean success=false;
        statement = null;
        boolean gotConnection = getConnection();
        if (gotConnection) {
        	try {
        		statement =conn.prepareStatement("ALTER table RestoreActivityHistory ADD COLUMN restoreTotalSize TEXT;");
                statement.execute();
                statement.close();
                success=true;
        	} catch (SQLException e) {
              logger.trace(""+e);
              logger.info("SQL Exeception in ALTER_RESTORE_ACTIVITY_TABLE restoreTotalSize"+e.getMessage());
          } catch(RuntimeException e){
          	logger.error("Runtime Exception...",e);
          }
        	
        	try {
          		statement =conn.prepareStatement("ALTER table RestoreActivityHistory ADD COLUMN restoreCount TEXT;");
                  statement.execute();
                  statement.close();
                  success=true;
          	} catch (SQLException e) {
                logger.trace(""+e);
                logger.info("SQL Exeception in ALTER_RESTORE_ACTIVITY_TABLE restoreCount"+e.getMessage());
            } catch(RuntimeException e){
            	logger.error("Runtime Exception...",e);
            }
        	try {
          		statement =conn.prepareStatement("ALTER table RestoreActivityHistory ADD COLUMN restoreType TEXT;");
                  statement.execute();
                  statement.close();
                  success=true;
          	} catch (SQLException e) {
                logger.trace(""+e);
                logger.info("SQL Exeception in ALTER_RESTORE_ACTIVITY_TABLE restoreType"+e.getMessage());
            } catch(RuntimeException e){
            	logger.error("Runtime Exception...",e);
            }
        	try {
          		statement =conn.prepareStatement("ALTER table RestoreActivityHistory ADD COLUMN restoreStatusCode INTEGER;");
                  statement.execute();
                  statement.close();
                  success=true;
          	} catch (SQLException e) {
                logger.trace(""+e);
                logger.info("SQL Exeception in ALTER_RESTORE_ACTIVITY_TABLE restoreType"+e.getMessage());
            } catch(RuntimeException e){
            	logger.error("Runtime Exception...",e);
            }
        	try {
          		statement =conn.prepareStatement("ALTER table RestoreActivityHistory ADD COLUMN destDeviceUUID TEXT;");
                  statement.execute();
                  statement.close();
                  success=true;
          	} catch (SQLException e) {
                logger.trace(""+e);
                logger.info("SQL Exeception in ALTER_RESTORE_ACTIVITY_TABLE destDeviceUUID"+e.getMessage());
            } catch(RuntimeException e){
            	logger.error("Runtime Exception...",e);
            }
        	try {
          		statement =conn.prepareStatement("ALTER table RestoreActivityHistory ADD COLUMN restoreDeviceUUID TEXT;");
                  statement.execute();
                  statement.close();
                  success=true;
          	} catch (SQLException e) {
                logger.trace(""+e);
                logger.info("SQL Exeception in ALTER_RESTORE_ACTIVITY_TABLE restoreDeviceUUID"+e.getMessage());
            } catch(RuntimeException e){
            	logger.error("Runtime Exception...",e);
            }
        	try {
          		statement =conn.prepareStatement("ALTER table RestoreActivityHistory ADD COLUMN restorePath TEXT;");
                  statement.execute();
                  statement.close();
                  success=true;
          	} catch (SQLException e) {
                logger.trace(""+e);
                logger.info("SQL Exeception in ALTER_RESTORE_ACTIVITY_TABLE restorePath"+e.getMessage());
            } catch(RuntimeException e){
            	logger.error("Runtime Exception...",e);
            }
        	try {
          		statement =conn.prepareStatement("ALTER table RestoreActivityHistory ADD COLUMN restoreDestPath TEXT;");
                  statement.execute();
                  statement.close();
                  success=true;
          	} catch (SQLException e) {
                logger.trace(""+e);
                logger.info("SQL Exeception in ALTER_RESTORE_ACTIVITY_TABLE restoreDestPath"+e.getMessage());
            } catch(RuntimeException e){
            	logger.error("Runtime Exception...",e);
            }
        	finally {
        	closeConnection();
        	}
        }
        return success;
    }
}
