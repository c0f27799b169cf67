/*
 * Keeps the MKFT table of media folders, which holds a folder path, a last-sync time and a media
 * type, and clears matching MKIT file entries when a folder is removed. Every method locks this
 * instance, gets the inherited connection through getConnection, runs its query through the
 * inherited statement field and closes the connection in a finally block before returning. The
 * lock stops two threads from overwriting the shared statement and connection at the same time.
 * Errors are logged rather than thrown, so callers see false, an empty string or a partial list.
 * The table has to exist, via createMediaTable, before the other calls can succeed.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.dao.MediaTableDAO;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.MediaFolderTO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaFolderDAOImpl extends BaseDAO implements MediaTableDAO {

  private Logger logger = LoggerFactory.getLogger(MediaFolderDAOImpl.class);

  /**
   * Used only by clearTable to build its delete statement.
   */
  private static final String DELETE_FROM = "delete from ";

  /**
   * Used only by removeAParentFolder to build the MKIT delete.
   */
  private static final String WHERE = " where ";

  public MediaFolderDAOImpl(String backupRootPath) {
    super(backupRootPath);
  }

  @Override
  public boolean clearTable() {
    // Deletes every row of MKFT. It returns true only when the delete ran without an exception,
    // and false when no connection was obtained or the statement failed.
    synchronized (this) {
      String query = DELETE_FROM + "MKFT";
      boolean isCleared = false;
      statement = null;
      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          statement.execute();
          isCleared = true;
        } catch (SQLException exception) {
          logger.error("SQLException while deleting fromm media table:", exception);
        } catch (RuntimeException e) {
          logger.error("Runtime Exception...", e);
        } finally {
          closeConnection();
        }
      }
      return isCleared;
    }

  }

  @Override
  public boolean createMediaTable() {
    synchronized (this) {
      // The table definition comes from the shared constants, so the column names used by the
      // other queries here must match it.
      String query = BluSyncSQLConstants.CREATE_MEDIA_FOLDER_TABLE_QUERY;
      boolean ret = false;
      statement = null;
      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          statement.execute();
          ret = true;
        } catch (SQLException exception) {
          logger.error("SQLException while creating backup media folder table:", exception);
        } catch (RuntimeException e) {
          logger.error("Runtime Exception...", e);
        } finally {
          closeConnection();
        }
      }
      return ret;
    }
  }

  @Override
  public List<MediaFolderTO> getAllFolderToBackUpFiles() {
    synchronized (this) {
      List<MediaFolderTO> mediaBackUpList = new ArrayList<>();
      // The fixed order of this array decides the order of the returned list: all Music rows, then
      // Picture, then Video.
      String mediaTypeArray[] = {"Music", "Picture", "Video"};

      for (String mediaType : mediaTypeArray) {
        // The media type is written into the SQL text inside double quotes instead of being bound,
        // and only the three literals from the array above can reach it.
        String query = " select * from MKFT"
            + " where mediaType = \""
            + mediaType + "\";";
        MediaFolderTO mediaFolderTO = new MediaFolderTO();
        statement = null;
        ResultSet resultSet = null;
        // Each media type gets its own connection, closed again after its result set. If
        // getConnection fails for one type, that type adds nothing and the loop still tries the
        // next.
        if (getConnection()) {
          try {
            statement = conn.prepareStatement(query);
            resultSet = statement.executeQuery();
            if (resultSet != null) {
              while (resultSet.next()) {
                String filePath = resultSet
                    .getString("completefolderpath");
                long lastSyncTime = resultSet
                    .getLong("lastSynced");
                int id = resultSet.getInt("id");
                String type = resultSet.getString("mediaType");
                // A new object is made for each row so that list entries do not share state; the
                // instance created before the query is never added.
                mediaFolderTO = new MediaFolderTO();

                mediaFolderTO.setFolderPath(filePath);
                mediaFolderTO.setLastSyncTime(lastSyncTime);
                mediaFolderTO.setId(id);
                mediaFolderTO.setMediaType(type);
                mediaBackUpList.add(mediaFolderTO);
              }
            }
          } catch (SQLException exception) {
            // An exception here keeps the rows already added for earlier types, and the loop goes
            // on with the next type.
            logger.error("SQLException while selcting from MKFT table", exception);
          } catch (RuntimeException e) {
            logger.error("Runtime Exception...", e);
          } finally {
            if (resultSet != null) {
              try {
                resultSet.close();
              } catch (SQLException e) {
                logger
                    .error(new StringBuilder("SQLException while closing result set for geting Oldest Image Table Name").append(e).toString());
              } catch (RuntimeException e) {
                logger.error("Runtime Exception...", e);
              }
            }
          }
          closeConnection();
        }
      }
      return mediaBackUpList;
    }
  }

  /**
   * @param file media folder to insert
   * @return true if the folder was inserted
   */
  @Override
  public boolean insertAParentFolder(MediaFolderTO file) {
    synchronized (this) {
      // The id is left for the database to assign, and the media type is stored so that
      // removeAParentFolder and getSyncPath can find this row.
      String query = "insert into MKFT"
          + "(completefolderpath,lastSynced,mediaType) values(?,?,?);";
      boolean result = false;
      statement = null;
      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          statement.setString(1, file.getFolderPath());
          statement.setLong(2, file.getLastSyncTime());
          statement.setString(3, file.getMediaType());
          statement.execute();
          result = true;
        } catch (SQLException exception) {
          logger.error("SQLException while inserting parent folder", exception);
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
   * @param files folders to insert
   * @return true if the folders were inserted
   */
  @Override
  public boolean insertListOfParentFoldersToTable(List<BackupFolderTO> files) {
    synchronized (this) {
      // Unlike insertAParentFolder, this writes the folder's sync time into the lastBackup column
      // and leaves mediaType unset.
      String query = "insert into MKFT"
          + "(completefolderpath,lastBackup) values(?,?);";
      boolean result = false;
      statement = null;
      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          int listsize = files.size();
          // Auto-commit is off so that every batch becomes visible only at the single commit after
          // the loop.
          conn.setAutoCommit(false);
          for (int recordCount = 0; recordCount < listsize; recordCount++) {
            statement.setString(1, files.get(recordCount).getFolderPath());
            statement.setLong(2, files.get(recordCount).getLastSyncTime());
            statement.addBatch();
            // The batch is flushed when the index is a multiple of 1000. For 2500 folders that
            // means flushes at indexes 0, 1000 and 2000 holding 1, 1000 and 1000 rows, with the
            // last 499 sent after the loop.
            if (recordCount % 1000 == 0) {
              statement.executeBatch();
              statement.clearBatch();
            }
          }
          // Sends whatever the last partial batch holds before the commit.
          statement.executeBatch();
          conn.commit();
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

  @Override
  public boolean removeAParentFolder(MediaFolderTO file) {
    synchronized (this) {
      // Folder rows are removed by media type, not by path, so every MKFT row of that type goes.
      String folderDeleteQuery =
          "delete from MKFT where mediaType= ?;";
      String query =
          "delete from MKIT" + WHERE
              + "filepath like ? or "
              + "filepath"
              + " like ?;";
      boolean result = false;
      statement = null;
      PreparedStatement statement2 = null;
      if (getConnection()) {
        try {
          // Both deletes run in one transaction, committed only after the second one succeeds.
          conn.setAutoCommit(false);
          statement = conn.prepareStatement(folderDeleteQuery);
          statement.setString(1, file.getMediaType());
          statement.execute();

          statement2 = conn.prepareStatement(query);
          statement2.setString(1, file.getFolderPath());
          // The two patterns match the folder itself and anything below it. For the folder /m/pics
          // with separator /, they match /m/pics and /m/pics/a.jpg but not /m/pics2/a.jpg.
          statement2.setString(2, file.getFolderPath() + StringLiterals.FILE_SEPARATOR + "%");
          statement2.execute();
          conn.commit();
          statement2.close();
          result = true;
        } catch (SQLException exception) {
          logger.trace(exception + "");
          logger.error("SQLException while deleting", exception.getMessage());
        } catch (RuntimeException e) {
          logger.error("Runtime Exception...", e);
        } finally {
          try {
            if (statement2 != null) {
              statement2.close();
            }
          } catch (SQLException e) {
            logger.trace(e + "");
            logger.error("SQLException while deleting parent folder", e.getMessage());
          } catch (RuntimeException e) {
            logger.error("Runtime Exception...", e);
          }
          closeConnection();
        }
      }
      return result;
    }

  }

  /**
   * @param files folders to remove
   * @return true if the folders were removed
   */
  @Override
  public boolean removeListOfFolderFromTable(List<BackupFolderTO> files) {
    synchronized (this) {
      // Rows are matched by exact folder path. A path that is not in the table deletes nothing,
      // and the method still returns true.
      String query = "delete from MKFT where "
          + "completefolderpath=?;";
      boolean result = false;
      statement = null;
      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          int listsize = files.size();
          conn.setAutoCommit(false);
          for (int recordCount = 0; recordCount < listsize; recordCount++) {
            statement.setString(1, files.get(recordCount).getFolderPath());
            statement.addBatch();
            // This uses the same flush rule as insertListOfParentFoldersToTable: index 0 alone,
            // then every 1000 rows, with the rest sent after the loop.
            if (recordCount % 1000 == 0) {
              statement.executeBatch();
              statement.clearBatch();
            }
          }
          statement.executeBatch();
          conn.commit();
          result = true;
        } catch (SQLException exception) {
          logger.error("SQLException while removing List Of Folder From  Table", exception);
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
   * @param files folders whose last backup time is updated
   */
  @Override
  public void updateAll(List<BackupFolderTO> files) {
    synchronized (this) {
      // Rows are matched by id, and each entry's sync time is written into lastBackup. With no
      // return value, a failure shows only in the log.
      String query = "update MKFT"
          + " set lastBackup=? where id=?;";
      statement = null;
      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          int listsize = files.size();
          // All updates become visible together at the commit after the loop.
          conn.setAutoCommit(false);
          for (int recordCount = 0; recordCount < listsize; recordCount++) {
            statement.setLong(1, files.get(recordCount).getLastSyncTime());
            statement.setInt(2, files.get(recordCount).getId());
            statement.addBatch();
            if (recordCount % 1000 == 0) {
              statement.executeBatch();
              statement.clearBatch();
            }
          }
          statement.executeBatch();
          conn.commit();
        } catch (SQLException exception) {
          logger.error("SQLException while updating All to media table", exception);
        } catch (RuntimeException e) {
          logger.error("Runtime Exception...", e);
        } finally {
          closeConnection();
        }
      }
    }
  }

  /**
   * Returns false only when the query yields at least one row. It returns true for an empty or
   * null result, and also when no connection is obtained or an exception is caught, since control
   * then reaches the final return.
   */
  public boolean checkIfTableIsEmpty() {
    synchronized (this) {
      String query = " select * from MKFT;";
      statement = null;
      ResultSet resultSet = null;
      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          resultSet = statement.executeQuery();
          if (resultSet != null) {
            if (!resultSet.next()) {
              // The finally block still runs before this return completes, so the result set and
              // connection are closed on this path too.
              return true;
            } else {
              resultSet.close();
              return false;
            }
          } else {
            return true;
          }
        } catch (SQLException exception) {
          logger.error("SQLException while selcting from backup media table", exception);
        } catch (RuntimeException e) {
          logger.error("Runtime Exception...", e);
        } finally {
          if (resultSet != null) {

            try {
              resultSet.close();
            } catch (SQLException e) {

              logger.error("SQLException while closing resultset for selcting from backup media table",
                  e);
            } catch (RuntimeException e) {
              logger.error("Runtime Exception...", e);
            }
          }
          closeConnection();
        }
      }
      return true;
    }
  }

  /**
   * Returns the folder path stored for the given media type. It returns an empty string when there
   * is no such row, no connection or an error.
   */
  public String getSyncPath(String mediaType) {
    synchronized (this) {
      String filePath = "";
      String query = " select * from MKFT"
          + " where mediaType = ?;";
      statement = null;
      ResultSet resultSet = null;
      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          statement.setString(1, mediaType);
          resultSet = statement.executeQuery();
          if (resultSet != null) {
            // Each row overwrites filePath, so when several rows share the type, the path of the
            // last row returned by the query wins.
            while (resultSet.next()) {
              filePath = resultSet
                  .getString("completefolderpath");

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
              logger
                  .error(new StringBuilder("SQLException while closing result set for geting Oldest Image Table Name").append(e).toString());
            } catch (RuntimeException e) {
              logger.error("Runtime Exception...", e);
            }
          }
          closeConnection();
        }
      }
      return filePath;
    }
  }
}
