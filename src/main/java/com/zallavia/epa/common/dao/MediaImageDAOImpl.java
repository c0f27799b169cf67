/*
 * Stores media file entries in the MKIT table and supports bulk insert, a full read-back and bulk
 * deletion by name and path. Each method locks this instance, gets the inherited connection, uses
 * the shared statement field and closes the connection in a finally block. Errors are logged
 * rather than thrown. The folder flag and the modification time are written as strings by
 * insertListIntoTable and parsed back by readAllEntriesFromTable, so those two conversions have to
 * stay in step.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.dao.MediaImageTableDAO;
import com.zallavia.epa.core.to.MediaTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaImageDAOImpl extends BaseDAO implements MediaImageTableDAO {

  private Logger logger = LoggerFactory.getLogger(MediaImageDAOImpl.class);

  public MediaImageDAOImpl(String backupRootPath) {
    super(backupRootPath);
  }

  @Override
  public void createTable() {
    synchronized (this) {
      String query = BluSyncSQLConstants.CREATE_MEDIA_IMAGE_TABLE_QUERY;

      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          statement.execute();
        } catch (SQLException exception) {
          logger.error("SQLException while creating media image table:", exception);
        } catch (RuntimeException e) {
          logger.error("Runtime Exception...", e);
        } finally {
          closeConnection();
        }
      }
    }
  }

  /**
   * @param fileTOs media entries to insert
   * @return true if the entries were inserted
   */
  @Override
  public boolean insertListIntoTable(List<MediaTO> fileTOs) {
    synchronized (this) {
      // The insert names no columns, so the eight parameters must follow the column order of the
      // table created from CREATE_MEDIA_IMAGE_TABLE_QUERY.
      String query =
          "insert into MKIT values(?,?,?,?,?,?,?,?);";
      boolean isInserted = false;
      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          int listsize = fileTOs.size();
          // Auto-commit is off so that all batches commit together after the loop. A failure
          // before the commit returns false.
          conn.setAutoCommit(false);
          for (int recordCount = 0; recordCount < listsize; recordCount++) {
            MediaTO currentFilesTO = fileTOs.get(recordCount);
            // String.valueOf turns the flag into "true" or "false", which Boolean.valueOf turns
            // back into the flag when reading.
            String tempValueFolder = String.valueOf(currentFilesTO.isFolder());
            statement.setString(1, currentFilesTO.getFileName());
            statement.setString(2, currentFilesTO.getAbstractFilePath());
            statement.setString(3, currentFilesTO.getMd5checksum());
            statement.setString(4, currentFilesTO.getMetaData());
            // The timestamp is stored as decimal text, for example 12345 becomes "12345", and is
            // parsed back with Long.valueOf.
            statement.setString(5, String.valueOf(currentFilesTO.getLastModifiedTimestamp()));
            statement.setString(6, tempValueFolder);
            statement.setString(7, currentFilesTO.getMediaType());
            statement.setString(8, currentFilesTO.getExtension());
            statement.addBatch();
            // The batch is flushed at indexes 0, 1000, 2000 and so on, so the first batch holds
            // one entry and the later ones 1000 each. The remainder is sent after the loop.
            if (recordCount % 1000 == 0) {
              statement.executeBatch();
              statement.clearBatch();
            }
          }
          statement.executeBatch();
          conn.commit();
          isInserted = true;
        } catch (SQLException exception) {
          logger.error("SQLException while inserting", exception);
        } catch (RuntimeException e) {
          logger.error("Runtime Exception...", e);
        } finally {
          closeConnection();
        }
      }
      return isInserted;
    }
  }

  @Override
  public List<MediaTO> readAllEntriesFromTable() {
    synchronized (this) {
      String query = "select * from MKIT";
      ResultSet selectImageTableResult = null;
      // The list stays null when no connection is obtained or the query cannot run. Once the list
      // is created, a failure part way through returns the rows read so far.
      List<MediaTO> fileTOList = null;
      boolean gotConnection = getConnection();
      if (gotConnection) {
        try {
          statement = conn.prepareStatement(query);
          selectImageTableResult = statement.executeQuery();
          fileTOList = new ArrayList<>();
          while (selectImageTableResult != null && selectImageTableResult.next()) {
            MediaTO tempFile = new MediaTO();
            tempFile.setFileName(selectImageTableResult
                .getString("filename"));
            tempFile.setAbstractFilePath(selectImageTableResult
                .getString("filepath"));
            tempFile.setMd5checksum(selectImageTableResult
                .getString("checksum"));
            tempFile.setMetaData(selectImageTableResult
                .getString("metadata"));
            String tempTimeStamp =
                selectImageTableResult.getString("modifiedtimestamp");
            tempFile.setFolder(Boolean.valueOf(selectImageTableResult
                .getString("folder")));
            tempFile.setMediaType(selectImageTableResult
                .getString("mediaType"));
            tempFile.setExtension(selectImageTableResult
                .getString("extension"));
            // A null or non-numeric modifiedtimestamp makes Long.valueOf throw
            // NumberFormatException. The RuntimeException handler catches it, and reading stops at
            // that row.
            tempFile.setLastModifiedTimestamp(Long.valueOf(tempTimeStamp));
            fileTOList.add(tempFile);
          }
          statement.close();
        } catch (SQLException e) {
          logger.error("SQLException while reading All Entries From Table", e);
        } catch (RuntimeException e) {
          logger.error("Runtime Exception...", e);
        } finally {
          if (selectImageTableResult != null) {
            try {
              selectImageTableResult.close();
            } catch (SQLException e) {
              logger.error(new StringBuilder("SQLException while closing result set").append(e)
                  .toString());
            } catch (RuntimeException e) {
              logger.error("Runtime Exception...", e);
            }
          }
          closeConnection();
        }
      }
      return fileTOList;
    }
  }

  /**
   * @param fileTOs media entries to remove
   * @return true if the entries were removed
   */
  @Override
  public boolean removeListFromTable(List<MediaTO> fileTOs) {
    synchronized (this) {
      // Both the name and the path must match. Each list entry deletes its own matching rows, and
      // an entry with no match deletes nothing, with the method still returning true.
      String query =
          "delete from MKIT where "
              + "filename=? And "
              + "filepath=?;";
      boolean isRemoved = false;
      statement = null;
      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          int listsize = fileTOs.size();
          conn.setAutoCommit(false);
          for (int recordCount = 0; recordCount < listsize; recordCount++) {
            statement.setString(1, fileTOs.get(recordCount).getFileName());
            statement.setString(2, fileTOs.get(recordCount).getAbstractFilePath());
            statement.addBatch();
            // This uses the same flush rule as insertListIntoTable, with the remaining deletes
            // sent after the loop and committed together.
            if (recordCount % 1000 == 0) {
              statement.executeBatch();
              statement.clearBatch();
            }
          }
          statement.executeBatch();
          conn.commit();
          isRemoved = true;
        } catch (SQLException exception) {
          logger.error("SQLException while removing List From Table", exception);
        } catch (RuntimeException e) {
          logger.error("Runtime Exception...", e);
        } finally {
          closeConnection();
        }
      }
      return isRemoved;
    }
  }
}
