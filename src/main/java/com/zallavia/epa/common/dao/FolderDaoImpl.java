/*
 * Manages the FolderSync table, which holds folder paths together with an isselected text value,
 * and answers which folders are selected for crawling. Selection is recorded by inserting rows
 * with the text "true" and cleared by deleting rows, and the two read methods match rows by that
 * same text. Each method except updateFolderListForCrawl is synchronized, so calls on one instance
 * take turns using the inherited connection and statement fields. Both SQL and runtime exceptions
 * are logged and turn into false, zero or null results.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.dao.FolderDAO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * implementation of the DAO layer for FolderSync table
 *
 */
public class FolderDaoImpl extends BaseDAO implements FolderDAO {

    private Logger logger = LoggerFactory.getLogger(FolderDaoImpl.class);
    /**
     * Text written to isselected for every inserted row and bound when reading;
     * applySelectedFolders and getFolderListCountForCrawl use the literal "true", which has the
     * same value.
     */
    private static final String TRUE = "true";

    public FolderDaoImpl(String URL) {
        super(URL);
    }

    /**
     * This metdod is to create the FolderSync table
     */
    @Override
    public synchronized boolean createFolderDB() {
        statement = null;
        boolean success = false;
        // Uses the database-creation connection getter rather than getConnection, and because
        // RuntimeExceptions are caught too, a failure returns false instead of throwing.
        boolean gotConnection = getConnectionForCreatingDatabase();
        if (gotConnection) {

            try {
                statement = conn.prepareStatement(CREATE_FOLDER_TABLE_SQL_QUERY);
                statement.execute();
                statement.close();
                success = true;
            } catch (SQLException e) {
                logger.error(new StringBuilder("sqlExeception while creating Folder DB").append(e).toString());
            } catch (RuntimeException e) {
                logger.error("Runtime Exception...", e);
            } finally {
                closeConnection();
            }
        }
        return success;
    }

    /**
     * This method returns the folder list which needs to be crawled
     * 
     */
    @Override
    public synchronized List<String> getFolderListForCrawl() {
        String sqlQuery = new StringBuffer().append("select ").append("folderpath").append(" from ")
                .append("FolderSync").append(" where ").append("isselected").append(" =?;").toString();
        statement = null;
        ResultSet selectImageTableResult = null;
        List<String> listOfFolders = null;
        boolean gotConnection = getConnection();

        if (gotConnection) {
            try {
                statement = conn.prepareStatement(sqlQuery);
                statement.setString(1, TRUE);
                selectImageTableResult = statement.executeQuery();
                // The list is created only after the query ran, so the method returns null when no
                // connection was obtained or the prepare or execute failed, and a partial list
                // when reading stopped midway.
                listOfFolders = new ArrayList<String>();
                if (selectImageTableResult != null) {
                    while (selectImageTableResult.next()) {
                        String tempFile = selectImageTableResult.getString("folderpath");
                        listOfFolders.add(tempFile);
                    }
                }
                statement.close();
            } catch (SQLException e) {
                logger.error("SQLException while getting folder list for crawl from foldersync table", e);
            } catch (RuntimeException e) {
                logger.error("Runtime Exception...", e);
            } finally {
                try {
                    if (selectImageTableResult != null) {
                        selectImageTableResult.close();
                    }
                } catch (SQLException e) {
                    logger.error(new StringBuilder("SQLException while closing result set").append(e).toString());
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                }
                closeConnection();
            }

        }
        return listOfFolders;
    }

    /**
     * This method sets the folder list for crawl into the FolderSync table
     * 
     */
    @Override
    public synchronized boolean setFolderListForCrawl(List<String> listOfFolders) {
        // Both placeholders bind by position with no column list: the folder path first, then the
        // selection text.
        String sqlQuery = "INSERT INTO FolderSync Values(?,?)";
        statement = null;
        boolean success = false;
        boolean gotConnection = getConnection();
        if (gotConnection) {

            try {
                statement = conn.prepareStatement(sqlQuery);
                // A null list throws NullPointerException here, which the RuntimeException handler
                // logs, so the method returns false.
                int listsize = listOfFolders.size();
                int recordCount = 0;
                int thousand = 1000;
                conn.setAutoCommit(false);
                while (recordCount < listsize) {
                    String tempFolder = listOfFolders.get(recordCount);
                    statement.setString(1, tempFolder);
                    statement.setString(2, TRUE);
                    statement.addBatch();
                    // Batches are sent at indexes 0, 1000, 2000 and so on, and the final
                    // executeBatch sends the remainder before the single commit.
                    if (recordCount % thousand == 0) {
                        statement.executeBatch();
                        statement.clearBatch();
                    }
                    recordCount++;
                }
                statement.executeBatch();
                statement.close();
                conn.commit();
                success = true;
            } catch (SQLException e) {
                logger.error("SQLException while setting FolderList For Crawl", e);
            } catch (RuntimeException e) {
                logger.error("Runtime Exception...", e);
            } finally {
                closeConnection();
            }
        }
        return success;
    }

    /**
     * Does nothing and always returns true.
     * 
     */
    @Override
    public boolean updateFolderListForCrawl(List<String> listOfFoldersFromCrawl, List<String> listOfFoldersFromDodTable) {
        return true;
    }

    /**
     * This method deselects all the folders for crawl
     * 
     */
    @Override
    public synchronized boolean deselectAllFolders() {
        // Deselecting deletes every row rather than changing isselected, so afterwards the crawl
        // list is empty and its count is 0.
        String sqlQuery = "delete from FolderSync";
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
                logger.error("SQLException while deleting All Folders from Folder sync table", e);
            } catch (RuntimeException e) {
                logger.error("Runtime Exception...", e);
            } finally {
                closeConnection();
            }
        }
        return success;
    }

    /**
     * This method applies the selected folders all the folders for crawl
     * 
     */
    @Override
    public synchronized boolean applySelectedFolders(List<String> listOfFolders) {
        String sqlQueryForDelete = "delete from FolderSync";
        String sqlQueryForInsert = "INSERT INTO FolderSync Values(?,?)";
        statement = null;
        boolean success = false;
        boolean gotConnection = getConnection();
        if (gotConnection) {
            try {
                // Autocommit is turned off before the delete, so the delete and the inserts are
                // committed together by the single commit; an empty list leaves the table empty
                // after that commit.
                conn.setAutoCommit(false);
                statement = conn.prepareStatement(sqlQueryForDelete);
                statement.execute();
                statement.close();
                statement = conn.prepareStatement(sqlQueryForInsert);
                // Duplicate paths in the list are inserted as separate rows; nothing here removes
                // them.
                for (String folder : listOfFolders) {
                    statement.setString(1, folder);
                    statement.setString(2, "true");
                    statement.addBatch();
                }
                statement.executeBatch();
                conn.commit();
                success = true;
                statement.close();
            } catch (SQLException e) {
                logger.error("SQLException while applying Selected Folders", e);
            } catch (RuntimeException e) {
                logger.error("Runtime Exception...", e);
            } finally {
                closeConnection();
            }
        }
        return success;
    }

    /**
     * Returns the number of rows whose isselected equals "true", or 0 when the connection or query
     * fails.
     */
    @Override
    public synchronized int getFolderListCountForCrawl() {

        int foldersCount = 0;
        String sqlQuery = new StringBuffer().append("select count(*) from ").append("FolderSync").append(" where ")
                .append("isselected").append(" =?").toString();
        statement = null;
        ResultSet selectImageTableResult = null;
        boolean gotConnection = getConnection();

        if (gotConnection) {
            try {
                statement = conn.prepareStatement(sqlQuery);
                statement.setString(1, "true");
                selectImageTableResult = statement.executeQuery();
                if ((selectImageTableResult != null) && selectImageTableResult.next()) {
                    // The count is read by the column label count(*), which the query leaves
                    // without an alias, so changing the select expression also means changing this
                    // label.
                    foldersCount = selectImageTableResult.getInt("count(*)");
                }
                statement.close();
            } catch (SQLException e) {
                logger.error("SQLException while geting Folder List Count For Crawl", e);
            } catch (RuntimeException e) {
                logger.error("Runtime Exception...", e);
            } finally {
                try {
                    if (selectImageTableResult != null) {
                        selectImageTableResult.close();
                    }
                } catch (SQLException e) {
                    logger.error(new StringBuilder("SQLException while closing result set").append(e).toString());
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                }
                closeConnection();
            }
        }
        return foldersCount;
    }

}
