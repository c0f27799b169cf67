/*
 * Reads and writes the local database tables of the backup agent: backup folders (BKFT) and the
 * file rows beneath them (BKIT), inclusions, schedules, gateways, network throttling, callout
 * scripts, a full-backup schedule, and exceptions to exclusions. Most public methods follow one
 * pattern. They take this object's lock, call getConnection(), prepare SQL into the inherited
 * statement field and run it, log any SQLException or RuntimeException, and call closeConnection()
 * in finally, returning false, null or nothing instead of throwing. The list inserts send their
 * rows as batches inside one transaction, and several then call setTableId to store, under the
 * table's name in TableIDs, a SHA-1 of the device UUID and the inserted rows' text.
 * getHashValueFoeTable reads that stored value back for a table name.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.dao.BackUpFolderDAO;
import com.zallavia.epa.core.helper.ZallaviaStringUtils;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.InclusionTO;
import com.zallavia.epa.core.to.NWThrottlingTO;
import com.zallavia.epa.core.to.ScheduleTO;
import com.zallavia.epa.core.to.ScriptTo;
import com.zallavia.epa.helper.utils.MD5Generator;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance works on the database file given to BaseDAO. Every method assigns the shared
 * inherited statement field, so every method holds this instance's lock for the whole call. Two
 * calls on one instance therefore never interleave their use of statement or conn.
 */
public class BackUpFolderDAOImpl extends BaseDAO implements BackUpFolderDAO {

    private Logger logger = LoggerFactory.getLogger(BackUpFolderDAOImpl.class);
    /**
     * Ends with a space so a table name, and any where clause, can be appended directly to it.
     */
    private static final String DELETEFROM = "delete from ";
    private static final String SQLEXCEPTION_WHILE_CREATINGBACKUP = "SQLException while creating";
    private static final String SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER = "SQLException while inserting parent folder";
    private static final String VALUES = ") values(?,?);";
    /**
     * Supplies the closing parenthesis of the column list. The text before it must therefore open
     * the parenthesis and name exactly four columns: "insert into BKFT(a,b,c,d" + this constant
     * gives "insert into BKFT(a,b,c,d) values(?,?,?,?);".
     */
    private static final String VALUES_WITH_FOUR_PLACEHOLDERS = ") values(?,?,?,?);";
    /**
     * Works the same way as the four-placeholder form but for exactly two columns. For example,
     * "insert into TableIDs(TableName,tableId" + this constant gives a complete two-value insert.
     */
    private static final String VALUES_TWO_INPUTS = ") values(?,?);";
    private static final String DROP_TABLE = "drop table ";

    /**
     * Only hands the database file name to BaseDAO. Each method below obtains its own connection
     * through getConnection() and gives it up through closeConnection() before returning.
     */
    public BackUpFolderDAOImpl(String dbFileName) {
        super(dbFileName);
    }

    /**
     * Method will clear all the rows from table
     */
    public boolean clearTable() {
        // Removes every BKFT row but keeps the table itself and any TableIDs row already stored
        // for BKFT. The result is true only when a connection is obtained and the delete runs
        // without an exception.
        synchronized (this) {
            String query = DELETEFROM + "BKFT";
            boolean result = false;
            statement = null;
            // When getConnection() returns false, no SQL runs, closeConnection() is not called,
            // and false is returned. The same holds for every method in this class that checks
            // getConnection() this way.
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement(DELETEFROM + "BKFT");
                    statement.execute();
                    result = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while deleting  from backp table", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);

                } finally {
                    closeConnection();
                }

            }

            return result;
        }
    }

    /**
     * Method will create the backup folder table
     */
    public boolean createBackUpTable() {
        // Runs the table-creation statement held in BluSyncSQLConstants. Whether a repeated call
        // fails on an existing table depends on that statement's text. A failure is only logged,
        // and false is returned.
        synchronized (this) {
            String query = BluSyncSQLConstants.CREATE_BACKUP_FOLDER_TABLE_QUERY;
            boolean result = false;
            statement = null;

            if (getConnection()) {
                try {
                    statement = conn.prepareStatement(query);
                    statement.execute();
                    result = true;
                } catch (SQLException exception) {
                    logger.trace("" + exception);
                    logger.error("SQLException while creating Backup table ", exception.getMessage());
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }

            }
            return result;
        }
    }

    /**
     * Method will create the hash table
     */
    public boolean createHashTable() {
        // Follows the same steps as createBackUpTable with the hash-table statement: true only
        // when the statement executes, false when there is no connection or it throws.
        synchronized (this) {
            String query = BluSyncSQLConstants.CREATE_HASH_TABLE_QUERY;
            boolean result = false;
            statement = null;

            if (getConnection()) {
                try {
                    statement = conn.prepareStatement(query);
                    statement.execute();
                    result = true;
                } catch (SQLException exception) {
                    exception.printStackTrace();
                    logger.trace("" + exception);
                    logger.error("SQLException while creating hash table", exception.getMessage());
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();

                }

            }
            return result;
        }
    }

    /**
     * Returns null when no connection is obtained or executeQuery throws, because the map is
     * created only after the query runs. It returns an empty map when INCLUSIONS has no rows. For
     * example, rows (jpg, include), (png, include), (doc, exclude) read in that order give
     * extensionName "jpg,png" after the second row, then extensionName "doc" with filterType
     * "exclude" after the third. Row order is whatever the unordered select returns.
     */
    public Map<String, String> getInclusionExtensions() {
        synchronized (this) {
            String query = "select * from INCLUSIONS";
            Map<String, String> filterMap = null;
            statement = null;
            ResultSet resultSet = null;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement("select * from INCLUSIONS");
                    resultSet = statement.executeQuery();
                    if (resultSet != null) {
                        filterMap = new HashMap<>();
                        while (resultSet.next()) {

                            // The map only ever has the keys "extensionName" and "filterType". Rows
                            // of the same filter type add their extensions to one comma-separated
                            // extensionName; a row of another filter type replaces the rows before it.
                            // String.valueOf turns a null extensionName into the text "null",
                            // while a null filterType stays null.
                            String extensionName = String.valueOf(resultSet.getString("extensionName"));
                            String filterType = resultSet.getString("filterType");
                            // containsKey keeps the first row from being joined to nothing.
                            // Objects.equals treats two null filter types as the same type, so
                            // their extensions are joined as well.
                            if (filterMap.containsKey("extensionName") && Objects.equals(filterMap.get("filterType"), filterType)) {
                                extensionName = filterMap.get("extensionName") + "," + extensionName;
                            }
                            filterMap.put("extensionName", extensionName);
                            filterMap.put("filterType", filterType);
                        }

                    }

                } catch (SQLException exception) {
                    logger.error("SQLException while selecting from Inclusions ", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {

                    // The result set is closed before closeConnection(). An error while closing it
                    // is only logged, so the method still returns the map it built.
                    if (resultSet != null) {
                        try {
                            resultSet.close();
                        } catch (SQLException e) {
                            logger.error("SQLException while closing result set for geting Previous Image Table Name"
                                    + e);

                        } catch (RuntimeException e) {
                            logger.error("Runtime Exception...", e);
                        }
                    }
                    closeConnection();
                }

            }
            return filterMap;
        }
    }

    /**
     * Method will get all the folders to be backed up
     */
    public List<BackupFolderTO> getAllFolderToBackUpFiles() {
        // Maps each BKFT row to a BackupFolderTO, including its id, which updateAll uses as the
        // update key. If reading fails partway through the rows, the error is logged and the
        // folders read so far are returned.
        synchronized (this) {
            String query = "select * from BKFT";
            List<BackupFolderTO> files = null;

            statement = null;
            ResultSet resultSet = null;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement("select * from BKFT");
                    resultSet = statement.executeQuery();
                    // The list is created only after executeQuery succeeds. An empty list
                    // therefore means the query ran and found no rows, while null means there was
                    // no connection or the query itself threw.
                    files = new ArrayList<>();
                    if (resultSet != null) {

                        while (resultSet.next()) {
                            BackupFolderTO backupFolderTO = new BackupFolderTO();
                            String filePath = resultSet.getString("completefolderpath");
                            long lastSyncTime = resultSet.getLong("lastBackup");
                            int id = resultSet.getInt("id");
                            String createdBy = resultSet.getString("createdBy");
                            String policyName = resultSet.getString("policyGroupName");
                            backupFolderTO.setFolderPath(filePath);
                            backupFolderTO.setLastSyncTime(lastSyncTime);
                            backupFolderTO.setId(id);
                            backupFolderTO.setCreateBy(createdBy);
                            backupFolderTO.setPolicyName(policyName);
                            files.add(backupFolderTO);
                        }

                    }

                } catch (SQLException exception) {
                    logger.error("SQLException while selcting from backup", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {

                    if (resultSet != null) {
                        try {
                            resultSet.close();
                        } catch (SQLException e) {
                            logger.error("SQLException while closing result set for geting folders to backup" + e);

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

    /**
     * Method will insert the single record
     */
    public boolean insertAParentFolder(BackupFolderTO file) {
        // Inserts one BKFT row and then recomputes the BKFT hash from every row now in the table,
        // not from the new row alone. The list inserts below hash only the rows they were given.
        synchronized (this) {
            String query = "insert into BKFT(completefolderpath,lastBackup,createdBy,policyGroupName"
                    + VALUES_WITH_FOUR_PLACEHOLDERS;
            boolean result = false;
            statement = null;
            StringBuilder strBuilder = new StringBuilder();
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement("insert into BKFT(completefolderpath,lastBackup,createdBy,policyGroupName"
                            + VALUES_WITH_FOUR_PLACEHOLDERS);

                    statement.setString(1, file.getFolderPath());
                    statement.setLong(2, file.getLastSyncTime());
                    statement.setString(3, file.getCreateBy());
                    statement.setString(4, file.getPolicyName());
                    statement.execute();
                    // The connection is closed before getAllFolderToBackUpFiles and setTableId,
                    // which each obtain and close their own connection. Both also synchronize on
                    // this object, whose lock this thread already holds, so they run without
                    // blocking.
                    closeConnection();
                    // The hashed text is built from every BKFT row, as HashChecker builds it.
                    ZallaviaStringUtils.createCommaSeparatedStringForBackupFolderToList(strBuilder,
                            getAllFolderToBackUpFiles());
                    // The boolean from setTableId is not checked. result becomes true once the
                    // BKFT row is written, even if storing the hash did not succeed.
                    setTableId(strBuilder, "BKFT");
                    result = true;
                } catch (SQLException exception) {
                    logger.error(SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER, exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    // On the success path closeConnection() has already run once above. This
                    // finally call covers the exception paths.
                    closeConnection();
                }

            }

            return result;
        }
    }

    /**
     * Method will insert multiple records
     */
    public boolean insertListOfBackupFolders(List<BackupFolderTO> backupFolderList) {

        // Inserts all given folders in one transaction, then stores a BKFT hash built only from
        // the passed list. A table that already held other rows is therefore hashed from the new
        // rows alone.
        synchronized (this) {
            String query = "insert into BKFT(completefolderpath,lastBackup,createdBy,policyGroupName"
                    + VALUES_WITH_FOUR_PLACEHOLDERS;
            boolean result = false;
            statement = null;
            StringBuilder strBuilder = new StringBuilder();
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement("insert into BKFT(completefolderpath,lastBackup,createdBy,policyGroupName"
                            + VALUES_WITH_FOUR_PLACEHOLDERS);

                    int listsize = backupFolderList.size();
                    logger.debug("backupFolderList......." + backupFolderList.size());
                    int recordCount = 0;
                    // Auto-commit is switched off so the batches below form one transaction, ended
                    // by conn.commit(). An exception before that point skips the commit.
                    conn.setAutoCommit(false);
                    statement = conn.prepareStatement(
                            "insert into BKFT(completefolderpath,lastBackup,createdBy,policyGroupName"
                                    + VALUES_WITH_FOUR_PLACEHOLDERS);
                    while (recordCount < listsize) {
                        statement.setString(1, backupFolderList.get(recordCount).getFolderPath());
                        statement.setLong(2, backupFolderList.get(recordCount).getLastSyncTime());
                        statement.setString(3, backupFolderList.get(recordCount).getCreateBy());
                        statement.setString(4, backupFolderList.get(recordCount).getPolicyName());
                        logger.debug("backupFolderList folderpath......." + backupFolderList.get(recordCount).getFolderPath());
                        statement.addBatch();
                        // Batches are sent when the index is 0, 1000, 2000 and so on, so the first
                        // send holds one row and later sends hold 1000 each. For 2500 folders the
                        // sends carry 1, 1000 and 1000 rows, and the call after the loop sends the
                        // last 499. An empty list skips the loop and sends an empty batch.
                        if (recordCount % 1000 == 0) {
                            logger.debug("Inside recordCount reach 1000...");
                            statement.executeBatch();
                            statement.clearBatch();
                        }
                        recordCount++;
                    }
                    // Sends the rows added since the last send inside the loop; this is needed
                    // because the list length is rarely one past a multiple of 1000. Without it,
                    // those trailing rows would never reach the database before the commit.
                    statement.executeBatch();
                    conn.commit();
                    closeConnection();

                    // Builds the hashed text from the passed list, so the BKFT hash reflects
                    // exactly the rows this call inserted.
                    ZallaviaStringUtils.createCommaSeparatedStringForBackupFolderToList(strBuilder, backupFolderList);
                    setTableId(strBuilder, "BKFT");
                    result = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while inserting list of parent folders", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }

            }
            return result;
        }

    }

    /**
     * Inserts one NETWORKTHROTTLING row with all six fields bound as strings. Unlike the list
     * inserts, it leaves auto-commit as the connection has it and writes no TableIDs hash. The
     * result is true once the insert runs.
     */
    public boolean insertNetworkThrottling(NWThrottlingTO nwThrottlingTO) {
        synchronized (this) {
            String query = "insert into NETWORKTHROTTLING(NTName,maxSpeed,uploadSpeed,downloadSpeed,startTime,endTime)"
                    + " values(?,?,?,?,?,?);";
            boolean result = false;
            statement = null;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement("insert into NETWORKTHROTTLING(NTName,maxSpeed,uploadSpeed,downloadSpeed,startTime,endTime)"
                            + " values(?,?,?,?,?,?);");

                    statement.setString(1, nwThrottlingTO.getNwName());
                    statement.setString(2, nwThrottlingTO.getMaxSpeed());
                    statement.setString(3, nwThrottlingTO.getUploadSpeed());
                    statement.setString(4, nwThrottlingTO.getDownloadSpeed());
                    statement.setString(5, nwThrottlingTO.getStartTime());
                    statement.setString(6, nwThrottlingTO.getEndTime());
                    statement.execute();
                    result = true;
                } catch (SQLException exception) {
                    logger.error(SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER, exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }

            }

            return result;
        }
    }

    /**
     * Inserts the schedules in one transaction and then stores a "SCHEDULES" hash built from the
     * passed list, using the same send pattern as insertListOfBackupFolders.
     */
    public boolean insertSchedules(List<ScheduleTO> scheduleTOList) {
        synchronized (this) {
            String query = "insert into SCHEDULES(scheduleName,startTime,dayArray,backupType,containerName)"
                    + " values(?,?,?,?,?);";
            boolean result = false;
            statement = null;
            StringBuilder strBuilder = new StringBuilder();
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement("insert into SCHEDULES(scheduleName,startTime,dayArray,backupType,containerName)"
                            + " values(?,?,?,?,?);");

                    int listsize = scheduleTOList.size();
                    int recordCount = 0;
                    conn.setAutoCommit(false);
                    while (recordCount < listsize) {
                        statement.setString(1, scheduleTOList.get(recordCount).getScheduleName());
                        statement.setString(2, scheduleTOList.get(recordCount).getStartTime());
                        statement.setString(3, scheduleTOList.get(recordCount).getDayArray());
                        statement.setString(4, scheduleTOList.get(recordCount).getBackupType());
                        statement.setString(5, scheduleTOList.get(recordCount).getContainerName());

                        statement.addBatch();
                        // Sends the batch at indexes 0, 1000, 2000 and so on. With 1001 schedules,
                        // the sends carry 1 row and then 1000 rows, and the final send after the
                        // loop is empty.
                        if (recordCount % 1000 == 0) {
                            statement.executeBatch();
                            statement.clearBatch();
                        }
                        recordCount++;
                    }
                    statement.executeBatch();
                    conn.commit();
                    closeConnection();
                    // The hash text comes from the given schedules only, in list order, not from
                    // everything stored in SCHEDULES.
                    ZallaviaStringUtils.createCommaSeparatedStringForScheduleTOList(strBuilder, scheduleTOList);
                    setTableId(strBuilder, "SCHEDULES");
                    result = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while inserting Schedules", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }

            }

            return result;

        }
    }

    /**
     * Inserts the inclusion filters in one transaction and then stores an "INCLUSIONS" hash built
     * from the passed list. The batching matches the other list inserts.
     */
    public boolean insertInclusions(List<InclusionTO> inclusionTOList) {
        synchronized (this) {
            String query = "insert into INCLUSIONS(filterName,extensionName,policyGroupName,filterType"
                    +  VALUES_WITH_FOUR_PLACEHOLDERS;
            boolean result = false;
            statement = null;
            StringBuilder strBuilder = new StringBuilder();
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement("insert into INCLUSIONS(filterName,extensionName,policyGroupName,filterType"
                            +  VALUES_WITH_FOUR_PLACEHOLDERS);

                    int listsize = inclusionTOList.size();
                    int recordCount = 0;
                    conn.setAutoCommit(false);
                    while (recordCount < listsize) {
                        statement.setString(1, inclusionTOList.get(recordCount).getFilterName());
                        statement.setString(2, inclusionTOList.get(recordCount).getExtensionName());
                        statement.setString(3, inclusionTOList.get(recordCount).getPolicyName());
                        statement.setString(4, inclusionTOList.get(recordCount).getFilterType());
                        statement.addBatch();
                        // A send happens at index 0 and then at every 1000th index. The rows left
                        // after the last such send go out in the executeBatch after the loop.
                        if (recordCount % 1000 == 0) {
                            statement.executeBatch();
                            statement.clearBatch();
                        }
                        recordCount++;
                    }
                    statement.executeBatch();
                    conn.commit();
                    closeConnection();

                    // The connection was closed just above because setTableId opens and closes its
                    // own.
                    ZallaviaStringUtils.createCommaSeparatedStringForInclusionTOList(strBuilder, inclusionTOList);
                    setTableId(strBuilder, "INCLUSIONS");
                    result = true;
                } catch (SQLException exception) {
                    logger.error(SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER, exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }

            }

            return result;

        }
    }
    
    /**
     * Method will insert multiple records
     */
    public boolean insertListOfParentFoldersToTable(List<BackupFolderTO> files) {
        // Inserts only the path and last-backup time of each folder, leaving createdBy and
        // policyGroupName out of the insert. No hash is written, so the BKFT value stored in
        // TableIDs is left as it was.
        synchronized (this) {
            String query = "insert into BKFT(completefolderpath,lastBackup"
                    + VALUES_TWO_INPUTS;
            boolean result = false;
            statement = null;

            if (getConnection()) {
                try {
                    statement = conn.prepareStatement("insert into BKFT(completefolderpath,lastBackup"
                            + VALUES_TWO_INPUTS);

                    int listsize = files.size();
                    int recordCount = 0;
                    conn.setAutoCommit(false);
                    while (recordCount < listsize) {
                        statement.setString(1, files.get(recordCount).getFolderPath());
                        statement.setLong(2, files.get(recordCount).getLastSyncTime());
                        statement.addBatch();
                        if (recordCount % 1000 == 0) {
                            statement.executeBatch();
                            statement.clearBatch();
                        }
                        recordCount++;
                    }
                    statement.executeBatch();
                    conn.commit();
                    // Unlike the other list inserts, this method records no hash and has no early
                    // closeConnection(). The single close in finally is the only one.
                    result = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while inserting list of parent folders", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }

            }

            return result;
        }
    }

    /**
     * Method will delete single record from table
     */
    public boolean removeAParentFolder(BackupFolderTO file) {
        // Deletes the folder's BKFT row and its BKIT file rows inside one transaction. Both
        // deletes are committed together, and an exception before commit leaves both uncommitted
        // by this method. No hash is written here.
        synchronized (this) {
            String query = DELETEFROM + "BKFT where completefolderpath= ?;";

            String query2 = DELETEFROM + "BKIT where filepath like ? or filepath like ?;";

            boolean result = false;
            statement = null;
            PreparedStatement statement2 = null;
            if (getConnection()) {
                try {
                    conn.setAutoCommit(false);

                    statement = conn.prepareStatement(DELETEFROM + "BKFT where completefolderpath= ?;");

                    statement.setString(1, file.getFolderPath());
                    statement.execute();

                    statement2 = conn
                            .prepareStatement(DELETEFROM + "BKIT where filepath like ? or filepath like ?;");

                    statement2.setString(1, file.getFolderPath());
                    // The first pattern has no wildcard, so it matches the folder path itself. The
                    // second pattern matches everything below the folder. For a folder F, a file
                    // at F + separator + "a.txt" is deleted, while a sibling folder named F +
                    // "old" is kept, because the separator must follow F directly.
                    statement2.setString(2, file.getFolderPath() + StringLiterals.FILE_SEPARATOR + "%");
                    statement2.execute();

                    conn.commit();
                    result = true;
                } catch (SQLException exception) {
                    logger.trace("" + exception);
                    logger.error("SQLException while deleting parent folder", exception.getMessage());
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);

                } finally {
                    // statement2 is local rather than the shared statement field, so this method
                    // closes it itself before closeConnection().
                    if (statement2 != null) {
                        try {
                            statement2.close();
                        } catch (SQLException e) {
                            logger.trace("" + e);
                            logger.error("SQLException while deleting parent folder", e.getMessage());
                        } catch (RuntimeException e2) {
                            logger.error("Runtime Exception...", e2);
                        }

                    }
                    closeConnection();
                }

            }

            return result;
        }
    }

    /**
     * Method will delete multiple records from the table
     */
    public boolean removeListOfFolderFromTable(List<BackupFolderTO> files) {
        // Deletes BKFT rows whose path matches exactly, all in one transaction. A path with no row
        // deletes nothing and raises no error. Unlike removeAParentFolder, it leaves BKIT rows
        // alone and writes no hash.
        synchronized (this) {
            String query = DELETEFROM + "BKFT where completefolderpath=?;";
            boolean result = false;
            statement = null;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement(DELETEFROM + "BKFT where completefolderpath=?;");

                    int listsize = files.size();
                    int recordCount = 0;
                    conn.setAutoCommit(false);
                    while (recordCount < listsize) {
                        statement.setString(1, files.get(recordCount).getFolderPath());
                        statement.addBatch();
                        // The batch is sent at index 0 and then every 1000 paths. Any remainder
                        // goes out in the executeBatch after the loop.
                        if (recordCount % 1000 == 0) {
                            statement.executeBatch();
                            statement.clearBatch();
                        }
                        recordCount++;
                    }
                    statement.executeBatch();
                    conn.commit();
                    result = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while removeListOfFolderFromTable", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }

            }

            return result;
        }
    }

    /**
     * Method will update the last backup time of the given records
     */
    public void updateAll(List<BackupFolderTO> files) {
        // Sets lastBackup for each folder by its id, as read by getAllFolderToBackUpFiles. An id
        // with no matching row changes nothing. The method returns nothing, so a failure shows up
        // only in the log.
        synchronized (this) {
            String query = "update BKFT set lastBackup=? where id=?;";
            statement = null;

            if (getConnection()) {
                try {
                    statement = conn.prepareStatement("update BKFT set lastBackup=? where id=?;");

                    int listsize = files.size();
                    int recordCount = 0;
                    conn.setAutoCommit(false);
                    while (recordCount < listsize) {
                        statement.setLong(1, files.get(recordCount).getLastSyncTime());
                        statement.setInt(2, files.get(recordCount).getId());
                        statement.addBatch();
                        // This uses the same send points as the inserts: at index 0 and at each
                        // multiple of 1000, with the remainder sent after the loop. All of it is
                        // committed together.
                        if (recordCount % 1000 == 0) {
                            statement.executeBatch();
                            statement.clearBatch();
                        }
                        recordCount++;
                    }
                    statement.executeBatch();
                    conn.commit();
                } catch (SQLException exception) {
                    logger.error("SQLException while updateAll", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }

            }

        }
    }

    /**
     * Inserts the gateways in one transaction and then stores a "GATEWAYLIST" hash from the passed
     * list. HitTime is not part of this insert; updateHitTime sets it later by gateway name.
     */
    public boolean insertGatewayNames(List<GatewayTO> gatewayTOList) {
        synchronized (this) {
            String query = "insert into GATEWAYLIST(GatewayName,Type,policyGroupName,ProductType"
                    + VALUES_WITH_FOUR_PLACEHOLDERS;
            boolean result = false;
            statement = null;
            StringBuilder strBuilder = new StringBuilder();
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement("insert into GATEWAYLIST(GatewayName,Type,policyGroupName,ProductType"
                            + VALUES_WITH_FOUR_PLACEHOLDERS);

                    int listsize = gatewayTOList.size();
                    int recordCount = 0;
                    conn.setAutoCommit(false);
                    while (recordCount < listsize) {
                        statement.setString(1, gatewayTOList.get(recordCount).getGatewayName());
                        statement.setString(2, gatewayTOList.get(recordCount).getType());
                        statement.setString(3, gatewayTOList.get(recordCount).getPolicyName());
                        statement.setString(4, gatewayTOList.get(recordCount).getProductType());
                        statement.addBatch();
                        if (recordCount % 1000 == 0) {
                            statement.executeBatch();
                            statement.clearBatch();
                        }
                        recordCount++;
                    }
                    statement.executeBatch();
                    conn.commit();
                    closeConnection();

                    // The hash text comes from the passed list. The connection was closed first
                    // because setTableId obtains its own.
                    ZallaviaStringUtils.createCommaSeparatedGatewayTOList(strBuilder, gatewayTOList);
                    setTableId(strBuilder, "GATEWAYLIST");
                    result = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while insert parent folder", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }

            }

            return result;
        }
    }

    /**
     * Computes MD5Generator.getSHA1hash over the device UUID, a comma, and the given text, then
     * inserts (tableName, hash) into TableIDs. For a UUID U and text "a,b", the hashed string is
     * "U,a,b". The result is true only when that insert runs. Errors from connecting and inserting
     * are caught and logged here rather than passed on.
     */
    private boolean setTableId(StringBuilder stringBuilder, String tableName) throws SQLException {
        synchronized (this) {

            String stringToEncrypt = SettingHelper.getDeviceUUId() + ","
                    + stringBuilder.toString();
            String shaValue = MD5Generator.getSHA1hash(stringToEncrypt);
            logger.debug("String of policyyyyy............" + stringToEncrypt + "\n" + "sha value:" + shaValue);
            boolean result = false;
            try {
                // Each call issues a plain insert. What happens to an earlier row with the same
                // TableName depends on the TableIDs schema. getHashValueFoeTable keeps the last
                // matching row it reads.
                String query = "insert into TableIDs(TableName,tableId" + VALUES_TWO_INPUTS;
                statement = null;

                if (getConnection()) {
                    try {
                        statement = conn.prepareStatement("insert into TableIDs(TableName,tableId" + VALUES_TWO_INPUTS);
                        statement.setString(1, tableName);
                        statement.setString(2, shaValue);

                        statement.execute();
                        // The statement is closed here; the connection is released in finally.
                        // This method is called only after the caller has closed its own
                        // connection.
                        statement.close();

                        result = true;
                    } catch (SQLException e) {
                        logger.error("SQLException while Detaching Image Table", e);
                    } catch (RuntimeException e) {
                        logger.error("Runtime Exception...", e);
                    } finally {
                        closeConnection();
                    }
                }
            } catch (Exception e) {
                logger.error("Error in getting the  connection ", e);
            }
            return result;
        }
    }

    /**
     * Returns the tableId of the last matching TableIDs row read. It returns null when there is no
     * connection, no matching row, or the query throws.
     */
    public String getHashValueFoeTable(String tableName) {
        String query = "select tableId from TableIDs where TableName = ?;";
        synchronized (this) {
            logger.debug("Query>>>>>>" + query + "  tableName" + tableName);
            String hashValue = null;
            ResultSet resultSet = null;
            boolean gotConnection = getConnection();
            if (gotConnection) {

                try {
                    statement = conn.prepareStatement(query);
                    statement.setString(1, tableName);
                    resultSet = statement.executeQuery();
                    // The loop ends through break once next() returns false. Every matching row
                    // overwrites hashValue, so with rows X and then Y the result is Y.
                    while (resultSet != null) {

                        if (resultSet.next()) {
                            hashValue = resultSet.getString("tableId");
                            logger.debug(" hash value for table " + tableName + " is:" + hashValue);
                        } else {
                            break;
                        }

                    }
                } catch (SQLException e) {
                    logger.trace("" + e);
                    logger.error("Exception wile getting table id:" + e.getMessage());
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    if (resultSet != null) {
                        try {
                            resultSet.close();
                        } catch (SQLException e) {
                            logger.error("Exception while getting table id:" + e);
                        } catch (RuntimeException e2) {
                            logger.error("Runtime Exception...", e2);
                        }
                    }
                    closeConnection();
                }
            }
            return hashValue;
        }
    }

    /**
     * Sets HitTime on every GATEWAYLIST row with the given gateway name, sent as a one-row batch
     * inside a transaction. A name with no row changes nothing. The method returns nothing, so
     * failures appear only in the log.
     */
    public void updateHitTime(GatewayTO gatewayTO) {
        synchronized (this) {
            String query = "update GATEWAYLIST set HitTime=? where GatewayName=?;";
            statement = null;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement("update GATEWAYLIST set HitTime=? where GatewayName=?;");
                    conn.setAutoCommit(false);
                    statement.setLong(1, gatewayTO.getHitTime());
                    statement.setString(2, gatewayTO.getGatewayName());
                    statement.addBatch();
                    statement.executeBatch();
                    conn.commit();
                } catch (SQLException exception) {
                    logger.error("SQLException while updating Privacy gateway", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }

            }

        }

    }
    
    /**
     * Method create callout Script table
     */
    public boolean createCalloutScriptTable() {
        // Runs the callout-script table statement from BluSyncSQLConstants. It returns true only
        // when that statement executes; otherwise it logs and returns false.
        synchronized (this) {
            String query = BluSyncSQLConstants.CREATE_CALLOUT_SCRIPT_TABLE_QUERY;
            boolean result = false;
            statement = null;

            if (getConnection()) {
                try {
                    statement = conn.prepareStatement(query);
                    statement.execute();
                    result = true;
                } catch (SQLException exception) {
                    logger.trace("" + exception);
                    logger.error("SQLException while creating", exception.getMessage());
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }

            }
            return result;
        }
    }
    
    /**
     * Inserts one SCRIPTS row. The arguments are stored as the text from
     * getScriptArgs().toString(). A null arguments value raises NullPointerException there, which
     * is logged by the RuntimeException handler, and false is returned.
     */
    public boolean insertScripts(ScriptTo scriptTo) {
        synchronized (this) {
            String query = "insert into SCRIPTS(scriptname,type,arguments,timestamp"
                    + VALUES_WITH_FOUR_PLACEHOLDERS;
            boolean result = false;
            statement = null;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement("insert into SCRIPTS(scriptname,type,arguments,timestamp"
                            + VALUES_WITH_FOUR_PLACEHOLDERS);

                    statement.setString(1, scriptTo.getScriptName());
                    statement.setString(2, scriptTo.getScriptType());
                    statement.setString(3, scriptTo.getScriptArgs().toString());
                    statement.setString(4, scriptTo.getScriptTimestamp());
                    statement.execute();

                    result = true;
                } catch (SQLException exception) {
                    logger.error(SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER, exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }

            }

            return result;
        }
    }
    
    /**
     * Method create full backup schedule table
     */
    public boolean createFullBackupScheduleTable() {
        // Runs the full-backup schedule table statement from BluSyncSQLConstants, with the same
        // true/false rule as the other create methods.
        synchronized (this) {
            String query = BluSyncSQLConstants.CREATE_FULL_BACKUP_SCHEDULES_TABLE_QUERY;
            boolean result = false;
            statement = null;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement(query);
                    statement.execute();
                    result = true;
                } catch (SQLException exception) {
                    logger.trace("" + exception);
                    logger.error("SQLException while creating", exception.getMessage());
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
            return result;
        }
    }
    /**
     * Always writes id 1 with the given schedule text. Whether a second call with id 1 succeeds
     * depends on the SCRIPTSCHEDULE schema, and a failure is only logged with false returned.
     */
    public boolean insertFullBackupSchedule(String scriptSchedules) {
        synchronized (this) {
            String query = "insert into SCRIPTSCHEDULE (id , schedules) values(?,?);";
            boolean result = false;
            statement = null;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement("insert into SCRIPTSCHEDULE (id , schedules) values(?,?);");
                    statement.setInt(1, 1);
                    statement.setString(2, scriptSchedules);
                    statement.execute();
                    result = true;
                } catch (SQLException exception) {
                    logger.trace("" + exception);
                    logger.error(SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER, exception.getMessage());
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
            return result;
        }
    }
    
    /**
     * Method will drop the table
     */
    public boolean dropTable() {
        // Removes the BKFT table itself, not only its rows. Afterwards the BKFT inserts return
        // false and the BKFT select returns null until the table is created again.
        synchronized (this) {
            String query = DROP_TABLE + "BKFT";
            boolean result = false;
            statement = null;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement(DROP_TABLE + "BKFT");
                    statement.execute();
                    result = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while dropping   backup table", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
            return result;
        }
    }

    // Adds the policy group name column to the backup folder table
    public boolean alterTable() {
        // Returns true whenever getConnection() succeeds, even when the ALTER fails, for example
        // because policyGroupName already exists. That error is logged at info level. False means
        // only that no connection was obtained.
        synchronized (this) {
            statement = null;
            boolean result = false;
            if (getConnection()) {
                try {
                    statement = conn
                            .prepareStatement("ALTER table BKFT ADD COLUMN policyGroupName TEXT;");
                    statement.execute();
                    statement.close();
                } catch (SQLException e) {
                    logger.trace("" + e);
                    logger.info("ALTER table TABLE_NAME_SCHEDULES ADD COLUMN COLUMN_BP_GROUP_NAME" + e.getMessage());
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);

                }

                return true;
            }

            return result;
        }

    }
    
    /**
     * Follows the same steps as insertListOfBackupFolders but writes to exceptionsToExclusions and
     * stores its hash under "exceptionsToExclusions". Every Exception is caught in one handler,
     * and only its message is logged.
     */
    public boolean insertIntoExceptionsToExclusions(List<BackupFolderTO> exceptionsToExclusionFolderList) {
        synchronized (this) {
            statement = null;
            String query = "insert into " + "exceptionsToExclusions" + "("
                    + "completefolderpath,lastBackup,createdBy,policyGroupName"
                    + VALUES_WITH_FOUR_PLACEHOLDERS;
            boolean result = false;
            StringBuilder strBuilder = new StringBuilder();
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement(query);

                    int listsize = exceptionsToExclusionFolderList.size();
                    logger.debug("exceptionsToExclusionFolderList......." + exceptionsToExclusionFolderList.size());
                    int recordCount = 0;
                    conn.setAutoCommit(false);
                    statement = conn.prepareStatement(query);
                    while (recordCount < listsize) {
                        statement.setString(1, exceptionsToExclusionFolderList.get(recordCount).getFolderPath());
                        statement.setLong(2, exceptionsToExclusionFolderList.get(recordCount).getLastSyncTime());
                        statement.setString(3, exceptionsToExclusionFolderList.get(recordCount).getCreateBy());
                        statement.setString(4, exceptionsToExclusionFolderList.get(recordCount).getPolicyName());
                        logger.debug("backupFolderList folderpath......."
                                + exceptionsToExclusionFolderList.get(recordCount).getFolderPath());
                        statement.addBatch();
                        // The batch is sent at index 0 and every 1000th index after it, with the
                        // remainder sent after the loop. All of it is committed in one
                        // transaction.
                        if (recordCount % 1000 == 0) {
                            logger.debug("Inside recordCount reach 1000...");
                            statement.executeBatch();
                            statement.clearBatch();
                        }
                        recordCount++;
                    }
                    statement.executeBatch();
                    conn.commit();
                    closeConnection();

                    // The hash text is built from the passed list only, after the connection has
                    // been closed for setTableId.
                    ZallaviaStringUtils.createCommaSeparatedExceptionsToExclusionList(strBuilder,
                            exceptionsToExclusionFolderList);
                    setTableId(strBuilder, "exceptionsToExclusions");
                    result = true;
                } catch (Exception e) {
                    logger.error(SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER, e.getMessage());
                } finally {
                    closeConnection();
                }
            }

            return result;
        }

    }

    /**
     * Maps exceptionsToExclusions rows to BackupFolderTO the same way getAllFolderToBackUpFiles
     * maps BKFT rows. It returns null when there is no connection or the query throws, an empty
     * list when there are no rows, and the rows read so far if reading stops partway through.
     */
    public List<BackupFolderTO> getAllExceptionsToExclusions() {
        synchronized (this) {
            String query = "select * from exceptionsToExclusions";
            List<BackupFolderTO> files = null;
            statement = null;
            ResultSet resultSet = null;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement("select * from exceptionsToExclusions");
                    resultSet = statement.executeQuery();
                    files = new ArrayList<>();
                    if (resultSet != null) {
                        while (resultSet.next()) {
                            BackupFolderTO backupFolderTO = new BackupFolderTO();
                            String filePath = resultSet.getString("completefolderpath");
                            long lastSyncTime = resultSet.getLong("lastBackup");
                            int id = resultSet.getInt("id");
                            String createdBy = resultSet.getString("createdBy");
                            String policyName = resultSet.getString("policyGroupName");
                            backupFolderTO.setFolderPath(filePath);
                            backupFolderTO.setLastSyncTime(lastSyncTime);
                            backupFolderTO.setId(id);
                            backupFolderTO.setCreateBy(createdBy);
                            backupFolderTO.setPolicyName(policyName);
                            files.add(backupFolderTO);
                        }
                    }
                } catch (SQLException exception) {
                    logger.error("SQLException while selcting from backup", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    if (resultSet != null) {
                        try {
                            resultSet.close();
                        } catch (SQLException e) {
                            logger.error("SQLException while closing result set for geting folders to backup" + e);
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

}
