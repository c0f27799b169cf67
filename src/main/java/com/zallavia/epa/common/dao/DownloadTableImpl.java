/*
 * Reads and writes the DownloadTable rows that describe files, converting between FileTO objects
 * and table columns. Every method follows the same pattern: it clears the inherited statement
 * field, checks the boolean result of getConnection, runs one prepared statement, and calls
 * closeConnection in a finally block, so each call opens and releases its own connection. SQL
 * failures are logged rather than thrown, and callers see them only as false, zero or an empty
 * list. Booleans are stored as the integers 1 or 0 and the modification time as decimal text, and
 * both select methods reverse those conversions.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.dao.DownloadTableDAO;
import com.zallavia.epa.core.to.FileTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DownloadTableImpl extends BaseDAO implements DownloadTableDAO {

    /**
     * Per-instance logger; the error messages below append the exception's toString straight after
     * the text, so no stack trace is logged.
     */
    private Logger logger = LoggerFactory.getLogger(DownloadTableImpl.class);
  
    /**
     * Shared log text for the four methods that close a ResultSet in their finally blocks.
     */
    private static final String SQLEXCEPTION_WHILE_CLOSING_RESULTSET = "SQLException while closing result set";

    /**
     * Hands the URL to the BaseDAO constructor; this class keeps no copy of its own.
     */
    public DownloadTableImpl(String URL) {
        super(URL);
    }

    /**
     * Inserts each FileTO as one row in a single transaction and returns true only when every
     * batch ran and the commit succeeded. An empty list still commits and returns true; a null
     * list throws NullPointerException from size(), which the SQLException handler does not catch.
     */
    @Override
    public boolean insertListToTable(List<FileTO> fileList) {
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("INSERT INTO ").append("DownloadTable");
        // The nine placeholders have no column list, so they bind by position and must follow the
        // table's column order: name, path, cloud id, checksum, metadata, timestamp, folder flag,
        // revision id, exists flag.
        sqlQuery.append(" Values(?,?,?,?,?,?,?,?,?);");
        statement = null;
        boolean success = false;

        boolean gotConnection = getConnection();
        if (gotConnection) {

            try {
                statement = conn.prepareStatement(sqlQuery.toString());
                int listsize = fileList.size();
                int recordCount = 0;
                int thousand = 1000;
                // Autocommit is turned off so the batches sent below all belong to the one
                // transaction finished by the commit after the loop.
                conn.setAutoCommit(false);
                while (recordCount < listsize) {
                    FileTO currentFilesTO = fileList.get(recordCount);

                    // The flags are stored as 1 for true and 0 for false; the select methods read
                    // any value other than 1 as false.
                    int tempValueFolder;
                    int tempValueExist;
                    if (currentFilesTO.isFolder()) {
                        tempValueFolder = 1;
                    } else {
                        tempValueFolder = 0;
                    }
                    if (currentFilesTO.isExists()) {
                        tempValueExist = 1;
                    } else {
                        tempValueExist = 0;
                    }

                    statement.setString(1, currentFilesTO.getFileName());
                    statement.setString(2, currentFilesTO.getAbstractFilePath());
                    statement.setString(3, currentFilesTO.getMiniCloudId());
                    statement.setString(4, currentFilesTO.getMd5checksum());
                    statement.setString(5, currentFilesTO.getMetaData());
                    // The long timestamp is stored as its decimal text, so 42 becomes "42"; the
                    // select methods parse it back with Long.valueOf.
                    statement.setString(6, String.valueOf(currentFilesTO.getLastModifiedTimestamp()));
                    statement.setInt(7, tempValueFolder);
                    statement.setString(8, currentFilesTO.getFileRevisionId());
                    statement.setInt(9, tempValueExist);

                    statement.addBatch();
                    // The check fires at indexes 0, 1000, 2000 and so on, so 2500 records are sent
                    // in batches of 1, 1000, 1000 and, after the loop, 499 rows.
                    if (recordCount % thousand == 0) {
                        logger.info("Record count reached Thousand.");
                        statement.executeBatch();
                        statement.clearBatch();
                    }
                    recordCount++;
                }
                // Sends whatever the loop left in the batch; that batch is empty when the last
                // index was a multiple of 1000, for example with a single record.
                statement.executeBatch();
                statement.close();

                // The commit runs only after every batch succeeded; an SQLException before it
                // skips the commit and leaves success false.
                conn.commit();

                success = true;

            } catch (SQLException e) {
                logger.error(new StringBuilder("SQLException while inserting List To download Table").append(e).toString());
            } finally {
                closeConnection();
            }
        }
        return success;
    }

    @Override
    @Deprecated
    public void removeListFromTable(List<FileTO> fileList) {
    }

    /**
     * Deletes every row whose path and file name both equal those of the given FileTO, so
     * duplicate rows are removed together and no match deletes nothing. Failures are only logged
     * because the method returns nothing.
     */
    @Override
    public void removeFromTable(FileTO file) {
        String filePath = file.getAbstractFilePath();
        String filename = file.getFileName();

        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("delete from ").append("DownloadTable").append(" where ").append("filepath").append("=?")
                .append(" and ").append("filename").append("= ?").append(";");

        statement = null;

        boolean gotConnection = getConnection();
        if (gotConnection) {

            try {
                statement = conn.prepareStatement(sqlQuery.toString());
                statement.setString(1, filePath);
                statement.setString(2, filename);

                statement.execute();
                statement.close();

            } catch (SQLException e) {
                logger.error(new StringBuilder("SQLException while removing From Table").append(e).toString());
            } finally {
                closeConnection();
            }

        }

    }

    /**
     * Deletes all rows from DownloadTable while keeping the table itself; errors are logged and
     * not reported to the caller.
     */
    @Override
    public void clearTable() {
        statement = null;
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("delete from ").append("DownloadTable");
        boolean gotConnection = getConnection();
        if (gotConnection) {

            try {
                statement = conn.prepareStatement(sqlQuery.toString());
                statement.execute();
                statement.close();

            } catch (SQLException e) {
                logger.error(new StringBuilder("SQLException while clear download Table").append(e).toString());
            } finally {
                closeConnection();
            }

        }
    }

    /**
     * Runs the inherited create statement on the connection used for creating the database. The
     * return value is true only when that connection was obtained and the statement succeeded.
     */
    @Override
    public boolean createDownloadTable() {
        // createDownloadTableSqlQuery is inherited, and this method uses the connection getter for
        // creating the database rather than getConnection.
        statement = null;
        boolean gotConnection = getConnectionForCreatingDatabase();
        if (gotConnection) {

            try {
                statement = conn.prepareStatement(createDownloadTableSqlQuery.toString());
                statement.execute();
                statement.close();

            } catch (SQLException e) {
                logger.error(new StringBuilder("SQLException while creating Download Table").append(e).toString());
                gotConnection = false;
            } finally {
                closeConnection();
            }
        }
        return gotConnection;
    }

    /**
     * Maps every row into a new FileTO. The returned list is never null: it is empty when no
     * connection was obtained or the query failed, and holds the rows read so far when an
     * SQLException interrupts the loop.
     */
    @Override
    public List<FileTO> selectListFromTable() {
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("select * from ").append("DownloadTable");
        statement = null;
        ResultSet selectImageTableResult = null;
        List<FileTO> fileTOList = new ArrayList<FileTO>();
        boolean gotConnection = getConnection();
        if (gotConnection) {

            try {
                statement = conn.prepareStatement(sqlQuery.toString());

                selectImageTableResult = statement.executeQuery();

                while ((selectImageTableResult != null) && selectImageTableResult.next()) {

                    FileTO tempFile = new FileTO();
                    tempFile.setFileName(selectImageTableResult.getString("filename"));
                    tempFile.setAbstractFilePath(selectImageTableResult.getString("filepath"));
                    tempFile.setMiniCloudId(selectImageTableResult.getString("miniCloudId"));
                    tempFile.setMd5checksum(selectImageTableResult.getString("checksum"));
                    tempFile.setMetaData(selectImageTableResult.getString("metadata"));
                    // The timestamp text is parsed with Long.valueOf; a null or non-numeric value
                    // throws NumberFormatException, which the SQLException handler does not catch.
                    String tempTimeStamp = selectImageTableResult.getString("modifiedtimestamp");
                    tempFile.setFolder((selectImageTableResult.getInt("folder") == 1));
                    tempFile.setExists((selectImageTableResult.getInt("exist") == 1));
                    tempFile.setLastModifiedTimestamp(Long.valueOf(tempTimeStamp));
                    tempFile.setFileRevisionId(selectImageTableResult.getString("fileRevId"));

                    fileTOList.add(tempFile);
                }

                statement.close();

            } catch (SQLException e) {
                logger.error(new StringBuilder("SQLException while selecting List From Table ").append(e).toString());
            } finally {
                // The ResultSet is closed here so it is released even when reading failed; its
                // close exception is caught on its own so closeConnection still runs.
                try {
                    if (selectImageTableResult != null) {
                        selectImageTableResult.close();
                    }

                } catch (SQLException e) {
                    logger.error(new StringBuilder(SQLEXCEPTION_WHILE_CLOSING_RESULTSET).append(e).toString());
                }
                closeConnection();
            }

        }
        return fileTOList;

    }

    @Override
    public List<FileTO> selectSortedListFromTable(int range) {
        // Depth example: for filepath C:\a\b the length 6 minus the length 4 after removing
        // backslashes gives 2, so it sorts before C:\a\b\c with 3 when both have the same folder
        // flag. The range value is appended into the SQL text, not bound, and caps how many rows
        // come back.
        StringBuilder sqlQuery = new StringBuilder();
        // Folders first, then by path depth (number of backslashes)
        sqlQuery.append("select * from ").append("DownloadTable").append(" Order By ").append("folder").append(" Desc,")
                .append("(Length(").append("filepath").append(") - Length(REPLACE(").append("filepath").
                append(",\"\\\",\"\"))) Asc LIMIT ").append(range);

        statement = null;
        ResultSet selectImageTableResult = null;
        List<FileTO> fileTOList = new ArrayList<FileTO>();
        boolean gotConnection = getConnection();

        if (gotConnection) {
            try {
                statement = conn.prepareStatement(sqlQuery.toString());

                selectImageTableResult = statement.executeQuery();

                // Rows are mapped exactly as in selectListFromTable, so a column change must be
                // made in both loops.
                while ((selectImageTableResult != null) && selectImageTableResult.next()) {

                    FileTO tempFile = new FileTO();
                    tempFile.setFileName(selectImageTableResult.getString("filename"));
                    tempFile.setAbstractFilePath(selectImageTableResult.getString("filepath"));
                    tempFile.setMiniCloudId(selectImageTableResult.getString("miniCloudId"));
                    tempFile.setMd5checksum(selectImageTableResult.getString("checksum"));
                    tempFile.setMetaData(selectImageTableResult.getString("metadata"));
                    String tempTimeStamp = selectImageTableResult.getString("modifiedtimestamp");
                    tempFile.setFolder((selectImageTableResult.getInt("folder") == 1));
                    tempFile.setExists((selectImageTableResult.getInt("exist") == 1));
                    tempFile.setLastModifiedTimestamp(Long.valueOf(tempTimeStamp));
                    tempFile.setFileRevisionId(selectImageTableResult.getString("fileRevId"));
                    fileTOList.add(tempFile);
                }

                statement.close();

            } catch (SQLException e) {
                logger.error(new StringBuilder("SQLException while selecting Sorted List From download Table ")
                        .append(e).toString());
            } finally {
                try {
                    if (selectImageTableResult != null) {
                        selectImageTableResult.close();
                    }

                } catch (SQLException e) {
                    logger.error(new StringBuilder(SQLEXCEPTION_WHILE_CLOSING_RESULTSET).append(e).toString());
                }
                closeConnection();
            }
        }
        return fileTOList;
    }

    /**
     * Returns count(*) over the whole table; 0 comes back both for an empty table and when the
     * connection or query fails.
     */
    @Override
    public long getRowCountFromTable() {
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("select count(*) from ").append("DownloadTable");

        statement = null;
        ResultSet selectImageTableResult = null;
        long countOfFileTOList = 0;

        boolean gotConnection = getConnection();
        if (gotConnection) {
            try {
                statement = conn.prepareStatement(sqlQuery.toString());
                selectImageTableResult = statement.executeQuery();
                // count(*) yields a single row, read by position because the column has no alias.
                if ((selectImageTableResult != null) && selectImageTableResult.next()) {
                    countOfFileTOList = selectImageTableResult.getLong(1);
                }
                statement.close();
            } catch (SQLException e) {
                logger.error(new StringBuilder("SQLException while getting RowCount From download Table.").append(e)
                        .toString());
            } finally {
                try {
                    if (selectImageTableResult != null) {
                        selectImageTableResult.close();
                    }
                } catch (SQLException e) {
                    logger.error(new StringBuilder(SQLEXCEPTION_WHILE_CLOSING_RESULTSET).append(e).toString());
                }
                closeConnection();
            }
        }
        return countOfFileTOList;
    }

    /**
     * Counts only rows with folder = 0, that is rows inserted from FileTOs whose isFolder() was
     * false.
     */
    @Override
    public long getFileCountFromTable() {
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("select count(*) from ").append("DownloadTable").append(" where ").append("folder").append("=0")
                .append(";");

        statement = null;
        ResultSet selectImageTableResult = null;
        long countOfFileTOList = 0;

        boolean gotConnection = getConnection();
        if (gotConnection) {
            try {
                statement = conn.prepareStatement(sqlQuery.toString());
                selectImageTableResult = statement.executeQuery();
                if ((selectImageTableResult != null) && selectImageTableResult.next()) {
                    countOfFileTOList = selectImageTableResult.getLong(1);
                }
                statement.close();

            } catch (SQLException e) {
                logger.error(new StringBuilder("SQLException while getting FileCount From download Table.").append(e)
                        .toString());
            } finally {
                try {
                    if (selectImageTableResult != null) {
                        selectImageTableResult.close();
                    }
                } catch (SQLException e) {
                    logger.error(new StringBuilder(SQLEXCEPTION_WHILE_CLOSING_RESULTSET).append(e).toString());
                }
                closeConnection();
            }

        }
        return countOfFileTOList;
    }

}
