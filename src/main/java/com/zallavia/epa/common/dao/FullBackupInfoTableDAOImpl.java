/*
 * Stores and reads FullBackupInfoTO records in the FULLBACKUPINFO table, each row holding a policy
 * group name, a start time and a full-backup flag. The start time is written as decimal text and
 * the flag as "true" or "false", and getBackupInfoDetails parses them back with Long.parseLong and
 * Boolean.parseBoolean. The methods that touch the database are synchronized, share the inherited
 * connection and statement fields, open a connection through getConnection and close it in a
 * finally block.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.dao.FullBackupInfoTableDAO;
import com.zallavia.epa.core.to.FullBackupInfoTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FullBackupInfoTableDAOImpl extends BaseDAO implements FullBackupInfoTableDAO {

    private Logger logger = LoggerFactory.getLogger(FullBackupInfoTableDAOImpl.class);
    /**
     * Prefix for delete statements; only clearEntireTable uses it.
     */
    private static final String DELETEFROM = "delete from ";

    public FullBackupInfoTableDAOImpl(String URL) {
        super(URL);
    }

    /**
     * Returns false without touching the database.
     */
    @Override
    public boolean alterTable() {
        return false;

    }

    /**
     * Deletes all rows from the full backup info table
     */
    @Override
    public synchronized boolean clearEntireTable() {

        // With no WHERE clause every row is removed while the table remains.
        String query = DELETEFROM + "FULLBACKUPINFO";
        boolean success = false;
        statement = null;
        if (getConnection()) {
            try {
                statement = conn.prepareStatement(query);
                statement.execute();
                success = true;
            } catch (SQLException exception) {
                logger.error("SQLException while deleting from fullbackup info table", exception);
            } catch (RuntimeException e) {
                logger.error("Runtime Exception...", e);
            } finally {
                closeConnection();
            }
        }
        return success;
    }

    /**
     * This method to create table with fullbackupinfo firlds
     */
    @Override
    public synchronized boolean createBackupInfoTable() {
        logger.debug("creating table fullbackup info>>>>>>>");
        // The DDL comes from BluSyncSQLConstants and runs on the regular connection from
        // getConnection.
        String query = BluSyncSQLConstants.CREATE_FULL_BACKUP_INFO_TABLE_QUERY;
        boolean success = false;
        statement = null;
        if (getConnection()) {
            try {
                statement = conn.prepareStatement(query);
                statement.execute();
                success = true;
            } catch (SQLException exception) {
                logger.error("SQLException while creating fullbackup info table", exception);
            } catch (RuntimeException e) {
                logger.error("Runtime Exception...", e);
            } finally {
                closeConnection();
            }
        }
        return success;
    }

    /**
     * This method to getfullbackupinfo fields
     */
    @Override
    public synchronized List<FullBackupInfoTO> getBackupInfoDetails() {

        String query = "select * from FULLBACKUPINFO";
        List<FullBackupInfoTO> infos = null;
        statement = null;
        ResultSet resultSet = null;
        if (getConnection()) {

            try {
                statement = conn.prepareStatement(query);
                resultSet = statement.executeQuery();
                // The list is created only after the query ran, so null means no connection or a
                // failed prepare or execute, while an empty list means the table has no rows.
                infos = new ArrayList<FullBackupInfoTO>();
                if (resultSet != null) {
                    while (resultSet.next()) {
                        FullBackupInfoTO fullBackupInfoTO = new FullBackupInfoTO();
                        fullBackupInfoTO.setPolicyGroupName(
                                resultSet.getString("policyGroupName"));
                        // Long.parseLong throws NumberFormatException for null or non-numeric
                        // text; being a RuntimeException it is logged, and the rows read so far
                        // are returned.
                        fullBackupInfoTO.setFullBackupStartDate(Long.parseLong(resultSet
                                .getString("fullbackupstartdate")));
                        // Boolean.parseBoolean returns true only for "true" in any letter case;
                        // null or any other text gives false.
                        fullBackupInfoTO.setFullBackup(Boolean.parseBoolean(
                                resultSet.getString("isfullBackup")));
                        infos.add(fullBackupInfoTO);
                    }
                }

            } catch (SQLException exception) {
                logger.trace(new StringBuilder().append(exception).toString());
                logger.error("SQLException while getting info from fullbackupinfotable ", exception.getMessage());
            } catch (RuntimeException e) {
                logger.error("Runtime Exception...", e);
            } finally {
                try {
                    if (resultSet != null) {
                        resultSet.close();
                    }
                } catch (SQLException e) {
                    logger.error(new StringBuilder("SQLException while closing result set for geting fullbackup info")
                            .append(e).toString());
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                }

                closeConnection();
            }
        }
        return infos;
    }

    /**
     * This method to insert fullbackupinfo table
     */
    @Override
    public synchronized boolean insertIntoBackupInfoTable(FullBackupInfoTO fullBackupInfoTO) {

        // Columns are named explicitly, so the binding order below follows this list rather than
        // the table's column order.
        String query = "insert into FULLBACKUPINFO(policyGroupName,fullbackupstartdate,isfullBackup) values(?,?,?);";
        boolean success = false;
        statement = null;
        if (getConnection()) {
            try {
                statement = conn.prepareStatement(query);
                // Storing the start time as decimal text, so 1500 becomes "1500", and the flag as
                // "true" or "false" matches what getBackupInfoDetails parses. A null
                // fullBackupInfoTO throws NullPointerException here, which the RuntimeException
                // handler logs, giving false.
                statement.setString(1, fullBackupInfoTO.getPolicyGroupName());
                statement.setString(2, String.valueOf(fullBackupInfoTO.getFullBackupStartDate()));
                statement.setString(3, Boolean.toString(fullBackupInfoTO.isFullBackup()));
                statement.execute();
                success = true;
            } catch (SQLException exception) {
                logger.error("SQLException while inserting info of full backup on demand ", exception);
            } catch (RuntimeException e) {
                logger.error("Runtime Exception...", e);
            } finally {
                closeConnection();
            }
        }
        return success;
    }
}
