/*
 * Stores backup crawl data in three database tables. CRAWLTABLE_ holds the files and folders found
 * while crawling, BKUP_STAT_CRAWL holds the paths used for backup statistics, and
 * SNAPSHOTCRAWLTABLE holds one row per batch with all of that batch's folder paths joined by
 * commas. Every public method follows the same steps: lock on this instance, reset the inherited
 * statement field, connect, run one prepared statement, and close the connection in finally. The
 * inherited conn and statement fields are shared by all methods, so the synchronized blocks stop
 * one call from replacing another call's statement while it is still in use. Errors are logged
 * rather than thrown, so callers learn of a failure only through a false return, a zero count, or
 * a null or empty list.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.dao.BackupCrawlDAO;
import com.zallavia.epa.core.to.BackUpCrawlFileTO;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupFolderTO;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackupCrawlDAOImpl extends BaseDAO implements BackupCrawlDAO {

  /**
   * The logger is created for each instance rather than held in a static field, so every DAO
   * object looks up its own logger.
   */
  private Logger logger = LoggerFactory.getLogger(BackupCrawlDAOImpl.class);
  private static final String DELETEFROM = "delete from ";
  /**
   * This one message is shared by the SQLException handlers of all four delete methods, so their
   * log lines cannot be told apart by message alone.
   */
  private static final String SQLEXCEPTION_WHILE_DELETING = "SQLException while delete";

  /**
   * The constructor only passes the database URL to the base class; no connection is opened here.
   */
  public BackupCrawlDAOImpl(String backupCrawlDatabaseURL) {
    super(backupCrawlDatabaseURL);
  }

  public boolean createBackUpCrawlTable() {
    synchronized (this) {
      String query = BluSyncSQLConstants.CREATE_BACKUP_FOLDER_CRAWL_TABLE_QUERY;

      boolean success = false;

      statement = null;

      // When getConnection() returns false, nothing is executed, nothing is logged here, and the
      // method returns false.
      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          statement.execute();
          success = true;
        } catch (SQLException exception) {
          logger.error("SQLException while create backupCrawl table", exception);
        } catch (RuntimeException e) {
          logger.error("Runtime Exception...",e);
        } finally {
          // The connection is closed in finally, so it is released on success, on a logged
          // SQLException and on a logged runtime exception alike.
          closeConnection();
        }
      }
      return success;
    }
  }

  /**
   * This method sets only FileName and filepath and leaves IsFolder unset. getCountOfTable counts
   * only rows whose IsFolder equals 'false', so rows added here are not counted through that
   * value.
   */
  public boolean insertFileNameIntoTable(File file) {
    synchronized (this) {
      String query = "insert into CRAWLTABLE_(FileName,filepath) values(?,?);";

      boolean success = false;

      statement = null;

      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          statement.setString(1, file.getName());
          statement.setString(2, file.getAbsolutePath());
          statement.execute();
          success = true;
        } catch (SQLException exception) {
          logger.error("SQLException while insert parent folder into backup crawl table", exception);
        } catch (RuntimeException e) {
            logger.error("Runtime Exception...",e);
        }finally {
          closeConnection();
        }
      }
      return success;
    }
  }

  public List<BackUpCrawlFileTO> getCrawlBackUpFiles() {
    synchronized (this) {
      String query = "select * from CRAWLTABLE_";

      // files stays null when no connection is obtained or when preparing or executing the query
      // fails. It becomes an empty list when the query succeeds but the table has no rows.
      List<BackUpCrawlFileTO> files = null;

      statement = null;

      ResultSet resultSet = null;

      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          resultSet = statement.executeQuery();
          // The list is created only after executeQuery succeeds. If an exception occurs later,
          // while rows are being read, the caller gets the rows read so far.
          files = new ArrayList<BackUpCrawlFileTO>();
          if (resultSet != null) {
            while (resultSet.next()) {
              BackUpCrawlFileTO backUpCrawlFileTO = new BackUpCrawlFileTO();
              backUpCrawlFileTO.setCompletePath(resultSet.getString("filepath"));
              // The Id read here is what clearTable later uses to delete exactly these rows.
              backUpCrawlFileTO.setId(resultSet.getInt("Id"));
              files.add(backUpCrawlFileTO);
            }
          }
        } catch (SQLException exception) {
          logger.error("SQLException while seelct from backup crawl tabel:", exception);
        } catch (RuntimeException e) {
            logger.error("Runtime Exception...",e);
        } finally {
          if (resultSet != null) {
            try {
              resultSet.close();
            } catch (SQLException e) {
              logger.error(
                  "SQLException while closing result set while seelct from backup crawl tabel :" + e);
            }catch (RuntimeException e) {
                logger.error("Runtime Exception...",e);
            }
          }
          closeConnection();
        }
      }
      return files;
    }
  }

  public boolean clearTable(List<BackUpCrawlFileTO> crawlFileTOs) {
    synchronized (this) {
      // The ids are placed directly into the SQL text, not bound as parameters. For example, ids 3
      // and 7 give "delete from CRAWLTABLE_ where Id in (3,7)". A null list makes fetchIds throw
      // before the try block, so that exception reaches the caller instead of being logged.
      String query = "delete from CRAWLTABLE_ where Id in (" + fetchIds(crawlFileTOs) + ")";

      boolean success = false;

      statement = null;

      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          statement.execute();
          success = true;
        } catch (SQLException exception) {
          logger.error(SQLEXCEPTION_WHILE_DELETING, exception);
        } catch (RuntimeException e) {
            logger.error("Runtime Exception...",e);
        }finally {
          closeConnection();
        }
      }
      return success;
    }
  }

  /**
   * Joins the ids with commas in list order. The prefix starts empty and becomes a comma after the
   * first element, so for ids 3, 7 and 9 the result is "3,7,9". An empty list gives an empty
   * string.
   */
  private String fetchIds(List<BackUpCrawlFileTO> CrawlFileTO) {
    synchronized (this) {
      StringBuilder sb = new StringBuilder();
      String prefix = "";
      for (BackUpCrawlFileTO upCrawlFileTO : CrawlFileTO) {
        sb.append(prefix);
        prefix = ",";
        sb.append(upCrawlFileTO.getId());
      }
      return sb.toString();
    }
  }

  public int getCountOfTable() {
    synchronized (this) {
      // insertListOfFileNamesIntoTable stores String.valueOf(isDirectory()), so this query counts
      // only the plain files added by that method.
      String query = "SELECT COUNT(*) FROM CRAWLTABLE_ where IsFolder = 'false';";
      statement = null;
      ResultSet resultSet = null;
      // The count stays 0 when no connection is obtained or the query fails, so a failure looks
      // the same as an empty table.
      int count = 0;
      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          resultSet = statement.executeQuery();
          // COUNT(*) returns a single row, so this loop runs once and takes its value from column
          // 1.
          while (resultSet.next()) {
            count = resultSet.getInt(1);
          }
          // The finally block closes the result set again. Under JDBC, calling close on a result
          // set that is already closed has no effect.
          resultSet.close();
        } catch (SQLException exception) {
          logger.error("SQLException while counting backup crawl table", exception);
        } catch (RuntimeException e) {
            logger.error("Runtime Exception...",e);
        }finally {
          if (resultSet != null) {
            try {
              resultSet.close();
            } catch (SQLException exception) {
              logger.error(
                  "SQLException while closing result set for counting backup crawl table" + exception);
            }catch (RuntimeException e) {
                logger.error("Runtime Exception...",e);
            }
          }
          closeConnection();
        }
      }
      return count;
    }
  }

  public boolean clearEntireTable() {
    synchronized (this) {
      // Deletes every row with no condition, unlike clearTable, which deletes only the ids it is
      // given.
      String query = "delete from CRAWLTABLE_";

      boolean success = false;

      statement = null;

      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          statement.execute();
          success = true;
        } catch (SQLException exception) {
          logger.error(SQLEXCEPTION_WHILE_DELETING, exception);
        } catch (RuntimeException e) {
            logger.error("Runtime Exception...",e);
        } finally {
          closeConnection();
        }
      }
      return success;
    }
  }

  /**
   * Inserts the whole list as one batch. Each row stores the name, the absolute path, and "true"
   * or "false" for isDirectory(); for example, directory /data/x becomes ("x", "/data/x", "true").
   * An empty list runs an empty batch, commits, and returns true.
   */
  public boolean insertListOfFileNamesIntoTable(List<File> file) {
    synchronized (this) {
      String query = "insert into CRAWLTABLE_(FileName,filepath,IsFolder) values(?,?,?);";

      boolean success = false;

      statement = null;

      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          int listsize = file.size();
          int recordCount = 0;
          // Auto-commit is turned off so the batched inserts are saved together by the commit
          // after executeBatch, rather than one at a time. Auto-commit is not turned back on in
          // this method.
          conn.setAutoCommit(false);
          while (recordCount < listsize) {
            statement.setString(1, file.get(recordCount).getName());
            statement.setString(2, file.get(recordCount).getAbsolutePath());
            statement.setString(3, String.valueOf((file.get(recordCount).isDirectory())));
            statement.addBatch();
            recordCount++;
          }
          statement.executeBatch();
          conn.commit();
          success = true;
        } catch (SQLException exception) {
          logger.error("SQLException while insert list of parent folders", exception);
        } catch (RuntimeException e) {
            logger.error("Runtime Exception...",e);
        }finally {
              closeConnection();
        }
      }
      return success;
    }
  } 
  
  //This method is used to create backup tabel to store the statistics data of backup
  public boolean createBackUpStatisticsCrawlTable() {
    synchronized (this) {
      String query = BluSyncSQLConstants.CREATE_BACKUP_STATISTICS_CRAWL_TABLE_QUERY;

      boolean success = false;

      statement = null;

      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          statement.execute();
          success = true;
        } catch (SQLException exception) {
          logger.error("SQLException while create backupCrawl table", exception);
        } catch (RuntimeException e) {
            logger.error("Runtime Exception...",e);
        } finally {
              closeConnection();
        }
      }
      return success;
    }
  }

  //This method is used to store the list of folder path that are backup till reaching file level to store into backup statistics table.
  public boolean insertListOfFileNamesIntoBackupStatCrawlTable(List<File> file) {
    synchronized (this) {
      // Uses the same batch-and-commit steps as insertListOfFileNamesIntoTable, but stores only
      // the name and path, with no folder flag.
      String query = "insert into BKUP_STAT_CRAWL(filename,filepath) values(?,?);";

      boolean success = false;

      statement = null;

      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          int listsize = file.size();
          int recordCount = 0;
          conn.setAutoCommit(false);
          while (recordCount < listsize) {
            statement.setString(1, file.get(recordCount).getName());
            statement.setString(2, file.get(recordCount).getAbsolutePath());
            statement.addBatch();
            recordCount++;
          }
          statement.executeBatch();
          conn.commit();
          success = true;
        } catch (SQLException exception) {
          logger.error("SQLException while insert list of files into backup crawl statistics folders", exception);
        } catch (RuntimeException e) {
            logger.error("Runtime Exception...",e);
        }finally {
              closeConnection();
        }
      }
      return success;
    }
  }
  
  //This method is used to delete all rows from the backup statistics crawl table.
  public boolean clearEntireBackupStatCrawlTable() {
    // Deletes all rows of the statistics table; it has no way to delete selected ids.
    synchronized (this) {
      String query = "delete from BKUP_STAT_CRAWL";

      boolean success = false;

      statement = null;

      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          statement.execute();
          success = true;
        } catch (SQLException exception) {
          logger.error(SQLEXCEPTION_WHILE_DELETING, exception);
        } catch (RuntimeException e) {
            logger.error("Runtime Exception...",e);
        }finally {
              closeConnection();
        }
      }
      return success;
    }
  }
  
  /**
   * Reads rows the same way as getCrawlBackUpFiles, but from BKUP_STAT_CRAWL, and needs that table
   * to have an Id column. If reading Id fails, the SQLException is logged and the list holds only
   * the rows read before the failure.
   */
  public List<BackUpCrawlFileTO> getBackupStatCrawlBackUpFiles() {
    synchronized (this) {
      String query = "select * from BKUP_STAT_CRAWL";

      List<BackUpCrawlFileTO> files = null;

      statement = null;

      ResultSet resultSet = null;

      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          resultSet = statement.executeQuery();
          files = new ArrayList<BackUpCrawlFileTO>();
          if (resultSet != null) {
            while (resultSet.next()) {
              BackUpCrawlFileTO backUpCrawlFileTO = new BackUpCrawlFileTO();
              backUpCrawlFileTO.setCompletePath(resultSet.getString("filepath"));
              backUpCrawlFileTO.setId(resultSet.getInt("Id"));
              files.add(backUpCrawlFileTO);
            }
          }
        } catch (SQLException exception) {
          logger.error("SQLException while selct from backup crawl statistcs", exception);
        } catch (RuntimeException e) {
            logger.error("Runtime Exception...",e);
        } finally {
          if (resultSet != null) {
            try {
              resultSet.close();
            } catch (SQLException e) {
              logger.error("SQLException while closing result set for geting Previous Image Table Name" + e);
            } catch (RuntimeException e) {
                logger.error("Runtime Exception...",e);
            }
          }
          closeConnection();
        }
      }
      return files;
    }
  }
  
  public boolean alterTable() {
    synchronized (this) {
      statement = null;
      boolean success = false;
      // Connects through getConnectionForCreatingDatabase() instead of getConnection(), unlike the
      // other methods.
      boolean gotConnection = getConnectionForCreatingDatabase();
      if (gotConnection) {
        try {
          // Adds the IsFolder column that insertListOfFileNamesIntoTable writes and
          // getCountOfTable filters on. If the database rejects the ALTER, the SQLException is
          // logged at trace and info level rather than error, and false is returned.
          statement = conn
              .prepareStatement("ALTER table CRAWLTABLE_ ADD COLUMN IsFolder TEXT;");
          statement.execute();
          // This is the only method that closes its statement explicitly before the connection is
          // closed in finally.
          statement.close();
          success = true;
        } catch (SQLException e) {
          logger.trace("" + e);
          logger.info("Exeception in CREATE_ACTIVITY_TABLE" + e.getMessage());
        }catch (RuntimeException e) {
            logger.error("Runtime Exception...",e);
        } finally {
          closeConnection();
        }
      }
      return success;
    }
  }
  
  
  //This method is used to create backup tabel to store the snapshot  related data of backup
  public boolean createSnapshotCrawlTable() {
    synchronized (this) {
      // The table layout comes from the shared constant. SNAPSHOTCRAWLTABLE must exist before the
      // snapshot insert, read and clear methods can work.
      String query = BluSyncSQLConstants.CREATE_SNAPSHOT_FOLDER_CRAWL_TABLE_QUERY;

      boolean success = false;

      statement = null;

      if (getConnection()) {
        logger.debug("inisde if get connections"+query);
        try {
          statement = conn.prepareStatement(query);
          statement.execute();
          success = true;
        } catch (SQLException exception) {
          logger.error("SQLException while create SnapshotCrawlTable", exception);
        } catch (RuntimeException e) {
          logger.error("Runtime Exception...", e);
        } finally {
          closeConnection();
        }
      }
      return success;
    }
  }
  
  
  //Stores the batch details with all folder paths joined by commas as one row of the snapshot crawl table.
  public boolean insertListOfSnapshotFileNamesIntoSnapshotCrawlTable(List<BackupFolderTO> file,BackupActivityTO activity) {
    synchronized (this) {
      // The activity fields are read before the try block, so a null activity throws out of the
      // method instead of being logged.
      String status=activity.getBatchStatus();
      String batchId=activity.getBatchId();
      String tempBackupTimeStamp=activity.getBackupActivityTimeStamp();  
      logger.debug("snapshot insert list"+tempBackupTimeStamp+" "+status+" "+batchId);
      
      StringBuffer sbQuery = new StringBuffer();

      // Builds "INSERT INTO SNAPSHOTCRAWLTABLE (batchID,batchStatus,timestamp,filepath)
      // Values(?,?,?,?);". Only the table and column names are fixed text; all values are bound as
      // parameters.
      sbQuery.append("INSERT INTO ").append("SNAPSHOTCRAWLTABLE").append(" (").append("batchID")
          .append(",").append("batchStatus").append(",").append("timestamp").append(",").append("filepath").append(")").append(" Values(?,?,?,?);");

      String query = sbQuery.toString();

      boolean success = false;

      statement = null;

      if (getConnection()) {
        try {
          // Each call inserts exactly one row, however many folders are in the list.
          int listsize = file.size();
          int recordCount = 0;
          String folderPaths="";
          String comma="";
          statement = conn.prepareStatement(query);
          statement.setString(1, batchId);
          statement.setString(2, status);
          statement.setString(3, tempBackupTimeStamp);
          // For an empty list the loop is skipped and an empty string is stored;
          // getSnapshotCrawlBackUpFiles reads that back as no paths.
          if(listsize!=0)
          {
            while (recordCount < listsize) {
              // Paths are joined with commas, and a comma inside a path is doubled so that it
              // comes back whole. For example, "C:\a" and "D:\b,c" are stored as "C:\a,D:\b,,c".
              folderPaths=folderPaths+comma+file.get(recordCount).getFolderPath().replace(",", ",,");
              comma=",";
              recordCount++;
            }
          }
          logger.debug("insertListOfSnapshotFileNamesIntoSnapshotCrawlTable.. " + folderPaths);
          statement.setString(4, folderPaths);
          statement.execute();
         
          
          success = true;
        } catch (SQLException exception) {
          logger.error("SQLException while insert list of files into SnapshotCrawlTable", exception);
        } catch (RuntimeException e) {
            logger.error("Runtime Exception...",e);
        }finally {
             closeConnection();
        }
      }
      return success;
    }
  }
  
  public List<BackupFolderTO> getSnapshotCrawlBackUpFiles(String batchId) {
    synchronized (this) {
      logger.debug("inside getSnapshotCrawlBackUpFiles");
      logger.debug("batchId-->"+batchId);
      String query = "select * from SNAPSHOTCRAWLTABLE WHERE batchID==?";

      logger.debug("query-->"+query);
      List<BackupFolderTO> files = null;
      // Unlike the other read methods, the list is created before connecting, so a failed
      // connection or query returns an empty list, not null.
      files =new ArrayList<BackupFolderTO>();

      statement = null;

      ResultSet resultSet = null;

      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          // The batch id is bound as a parameter, so only rows for that batch are read.
          statement.setString(1, batchId);
          resultSet = statement.executeQuery();
          List<String> folderPaths=new ArrayList<String>();
          if (resultSet != null) {
            while (resultSet.next()) {
             String filePath= resultSet.getString("filepath");
             // Only the last matching row survives, because each row replaces folderPaths instead
             // of adding to it. It is split on single commas, a doubled comma comes back as one
             // comma inside a path, and a stored empty string gives no path. A null filepath
             // raises a runtime exception that is logged, leaving the list empty.
             folderPaths=new ArrayList<String>();
             if(!filePath.isEmpty()){
               // Each doubled comma is first replaced with a NUL character so the split cannot cut
               // there, and then turned back into a single comma. For example, "C:\a,D:\b,,c"
               // becomes "C:\a,D:\b\0c", which splits into "C:\a" and "D:\b\0c", and the second is
               // restored to "D:\b,c".
               for(String path:filePath.replace(",,", "\0").split(",")){
                 folderPaths.add(path.replace('\0', ','));
               }
             }
            }
            // Each path is turned into a BackupFolderTO only after all rows have been read, so the
            // result reflects only the last row's paths.
            for(String filePath:folderPaths){
              BackupFolderTO backupFolderTO=new BackupFolderTO();
              backupFolderTO.setFolderPath(filePath);
              files.add(backupFolderTO);
            }
          }
        } catch (SQLException exception) {
          logger.error("SQLException while selct from SnapshotCrawlTable", exception);
        } catch (RuntimeException e) {
            logger.error("Runtime Exception...",e);
        } finally {
          if (resultSet != null) {
            try {
              resultSet.close();
            } catch (SQLException e) {
              logger.error("SQLException while closing result set for getting list of files from SnapshotCrawlTable" + e);
            } catch (RuntimeException e) {
                logger.error("Runtime Exception...",e);
            }
          }
          closeConnection();
        }
      }
      return files;
    }
  }
  
  
  public boolean clearEntireSnapshotCrawlTable() {
    synchronized (this) {
      // Clears the snapshot rows for every batch at once; no batch id is taken.
      String query = "delete from SNAPSHOTCRAWLTABLE";

      boolean success = false;

      statement = null;

      if (getConnection()) {
        try {
          statement = conn.prepareStatement(query);
          statement.execute();
          success = true;
        } catch (SQLException exception) {
          logger.error(SQLEXCEPTION_WHILE_DELETING, exception);
        } catch (RuntimeException e) {
            logger.error("Runtime Exception...",e);
        }finally {
              closeConnection();
        }
      }
      return success;
    }
  }
  
}
