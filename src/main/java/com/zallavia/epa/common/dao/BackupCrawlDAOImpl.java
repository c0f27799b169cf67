/*
 * Stores crawl results in three database tables and reads them back. The crawl table holds a file
 * name, an absolute path and an IsFolder flag. The backup statistics crawl table holds a name and
 * a path. The snapshot crawl table holds one row per batch, with all of that batch's folder paths
 * joined into a single string. Every public method follows one shape: it clears the inherited
 * statement, opens a connection through BaseDAO, prepares and runs one SQL statement or batch,
 * then closes the connection in finally. Errors are caught and logged, never thrown, so callers
 * see them only as a false result, a null or empty list, or a zero count.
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

/**
 * Every method reads and writes the shared conn and statement fields from BaseDAO and closes the
 * connection in finally. Each one therefore holds the instance lock for its whole body, so two
 * calls on the same object cannot share or close each other's connection.
 */
public class BackupCrawlDAOImpl extends BaseDAO implements BackupCrawlDAO {

	private Logger logger = LoggerFactory.getLogger(BackupCrawlDAOImpl.class);
	
	private static final String DELETEFROM="delete from ";
	/**
	 * Shared log message for the four delete methods: clearTable and the three clearEntire
	 * methods.
	 */
	private static final String SQLEXCEPTION_WHILE_DELETING="SQLException while delete";
	
	/**
	 * Hands the URL to BaseDAO. This class keeps no connection state of its own beyond the
	 * inherited fields.
	 */
	public BackupCrawlDAOImpl(String URL) {
		super(URL);
	}

	/**
	 * Runs the crawl table DDL from the shared constants. Returns true only if execute finished
	 * without an exception, and false if no connection was obtained or the statement failed.
	 */
	@Override
	public boolean createBackUpCrawlTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_BACKUP_FOLDER_CRAWL_TABLE_QUERY;

			boolean success = false;
			// Clears any statement left over from an earlier call before this one builds its own.
			statement = null;

			// When getConnection reports failure, the try block never runs and the method returns
			// false without writing any log entry.
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while create backupCrawl table",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				}finally{
					// Runs after success and after either caught exception, so the connection is
					// released on every path that opened it.
					closeConnection();
				}
			}

			return success;
		}
	}

	/**
	 * Writes one row for a single file or folder and sets only FileName and filepath. No Id is
	 * supplied and IsFolder is left unset.
	 */
	@Override
	public boolean insertFileNameIntoTable(File parentFolder) {
		synchronized (this) {

			String query = "insert into CRAWLTABLE_(FileName,filepath) values(?,?);";		
			boolean success = false;
			statement = null;

			if (getConnection()) {
				try {
					String fileName = null;
					String filePath = null;
					statement = conn.prepareStatement(
							"insert into CRAWLTABLE_(FileName,filepath) values(?,?);");

						// getName gives the last path element and getAbsolutePath resolves a
						// relative path against the working directory. For example, a File for
						// "docs" with working directory "/home/u" stores "docs" and
						// "/home/u/docs".
						fileName = parentFolder.getName();
						filePath = parentFolder.getAbsolutePath();
						statement.setString(1, fileName);
						statement.setString(2, filePath);
						statement.execute();
					
					success = true;
				} catch (SQLException exception) {
					logger.error(
							"SQLException while insert parent folder into backup crawl table",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				}finally{
					closeConnection();
				}
			}

			return success;
		}

	}
	
	/**
	 * Returns every crawl table row as a transfer object carrying only filepath and Id; FileName
	 * and IsFolder are not read. The result is null when no connection is obtained or the query
	 * throws, empty for an empty table, and partly filled if a later row read throws.
	 */
	@Override
	public List<BackUpCrawlFileTO> getCrawlBackUpFiles() {
		synchronized (this) {
			String query = "select * from CRAWLTABLE_";
			String filePath;
			BackUpCrawlFileTO backUpCrawlFileTO;
			List<BackUpCrawlFileTO> files = null;
			statement = null;
			ResultSet resultSet = null;

			if (getConnection()) {
				try {
					statement = conn.prepareStatement(
							"select * from CRAWLTABLE_");
					resultSet = statement.executeQuery();
					
					// The list is created only after executeQuery returns, so a null result tells
					// the caller that the query itself never completed.
					files=new ArrayList<BackUpCrawlFileTO>();
					
					if(resultSet!=null){

						while (resultSet.next()) {
							backUpCrawlFileTO=new BackUpCrawlFileTO();
							filePath = resultSet.getString("filepath");
							backUpCrawlFileTO.setCompletePath(filePath);
							backUpCrawlFileTO.setId(resultSet.getInt("Id"));
							
							files.add(backUpCrawlFileTO);
						}
					}
					
				} catch (SQLException exception) {
					logger.error("SQLException while seelct from backup crawl tabel:",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					try {
						if (resultSet != null)
							resultSet.close();
						
					} catch (SQLException e) {
						logger.error("SQLException while closing result set while seelct from backup crawl tabel :"
								+ e);
					}catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					}finally{
						closeConnection();
					}
				}
			}

			// The finally block closes the result set before the connection, whichever branch ran.
			return files;
		}

	}
	
	
	/**
	 * Deletes the rows whose Id appears in the given list. True means the statement ran, not that
	 * any row matched.
	 */
	@Override
	public boolean clearTable( List<BackUpCrawlFileTO> crawlFileTO) {
		synchronized (this) {
			// The ids are joined into the SQL text rather than bound, e.g. ids 3, 7 and 9 give
			// "delete from CRAWLTABLE_ where Id in (3,7,9)".
			String query = "delete from CRAWLTABLE_ where Id in (" + fetchIds(crawlFileTO) + ")";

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
					logger.error("Runtime Exception...", e);
				}finally{
					closeConnection();
				}
			}

			return success;
		}
	}

	/**
	 * Joins the ids with commas and no trailing separator: the prefix is empty for the first
	 * element and "," afterwards.
	 */
	private String fetchIds(List<BackUpCrawlFileTO> crawlFileTO) {
		// An empty list returns an empty string, because the loop body never runs.
		StringBuilder sb = new StringBuilder();
		String prefix = "";
		for (BackUpCrawlFileTO upCrawlFileTO : crawlFileTO) {
			sb.append(prefix);
			prefix = ",";
			sb.append(upCrawlFileTO.getId());
		}
		return sb.toString();
	}

	/**
	 * Reads the single value of COUNT(*), which is filtered by the IsFolder text.
	 */
	@Override
	public int getCountOfTable() {
		synchronized (this) {
			// Counts only rows whose IsFolder text is exactly 'false'. Rows written by
			// insertFileNameIntoTable never set IsFolder, so they are not counted.
			String query = "SELECT COUNT(*) FROM CRAWLTABLE_ where IsFolder = 'false';";
			statement = null;
			ResultSet resultSet = null;
			int count = 0;

			if (getConnection()) {
				try {
					statement = conn.prepareStatement(
							"SELECT COUNT(*) FROM CRAWLTABLE_ where IsFolder = 'false';");
					resultSet = statement.executeQuery();

					// COUNT(*) yields exactly one row, so this loop body runs once and count takes
					// that value.
					while (resultSet.next()) {
						count = resultSet.getInt(1);
					}
					resultSet.close();
				} catch (SQLException exception) {
					logger.error("SQLException while counting backup crawl table",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					try {
						if (resultSet != null)
							resultSet.close();
					} catch (SQLException exception) {
						logger.error("SQLException while closing result set for counting backup crawl table"
								+ exception);
					}catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					}finally{
						closeConnection();
					}
				}
			}

			// Returns 0 on any failure, the same value as an empty table.
			return count;
		}
	}

	/**
	 * Removes every crawl table row, whereas clearTable removes only the listed ids.
	 */
	@Override
	public boolean clearEntireTable() {
		synchronized (this) {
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
					logger.error("Runtime Exception...", e);
				}finally{
					closeConnection();
				}
			}

			return success;
		}
	}
	
	/**
	 * Adds one crawl table row per file in list order, each carrying FileName, the absolute
	 * filepath and the IsFolder text.
	 */
	@Override
	public boolean insertListOfFileNamesIntoTable(List<File> file) {

			synchronized (this) {

				String query = "insert into CRAWLTABLE_(FileName,filepath,IsFolder) values(?,?,?);";		
				boolean success = false;
				statement = null;

				if (getConnection()) {
					try {
						String fileName = null;
						String filePath = null;
						
						statement = conn.prepareStatement(
								"insert into CRAWLTABLE_(FileName,filepath,IsFolder) values(?,?,?);");
						
						int listsize = file.size();
						int recordCount = 0;
						
						// The whole list is written as one batch inside a single transaction and
						// committed once after executeBatch, so rows are not committed one by one.
						conn.setAutoCommit(false);
						
						// Walks the list by index with get, so each element's name, path and
						// directory test are read from the same File.
						while( recordCount < listsize ){
							
							fileName = file.get(recordCount).getName();
							filePath = file.get(recordCount).getAbsolutePath();
							statement.setString(1, fileName);
							statement.setString(2, filePath);
							// IsFolder is stored as the text "true" or "false", which is the form
							// getCountOfTable filters on.
							statement.setString(3, String.valueOf(file.get(recordCount).isDirectory()));
							statement.addBatch();
							recordCount++;
						}
						
						// If executeBatch or commit throws, success stays false and the catch
						// runs. In that case commit is not reached, or did not complete.
						statement.executeBatch();
						conn.commit();
						success = true;
					} catch (SQLException exception) {
						logger.error(
								"SQLException while insert list of parent folders",
								exception);
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					}finally{
						closeConnection();
					}
				}

				return success;
			}

		
	}
	
	/**
	 * Same steps as createBackUpCrawlTable but with the statistics crawl DDL. Its error text is
	 * identical, so the log alone does not say which create failed.
	 */
	@Override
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
					logger.error("SQLException while create backupCrawl table",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				}finally{
					closeConnection();
				}
			}

			return success;
		}
	}
	
	/**
	 * Writes filename and absolute filepath for each file into the statistics table as one
	 * committed batch. This table gets no folder flag.
	 */
	@Override
	public boolean insertListOfFileNamesIntoBackupStatCrawlTable(List<File> file) {

		synchronized (this) {

			String query = "insert into BKUP_STAT_CRAWL(filename,filepath) values(?,?);";		
			boolean success = false;
			statement = null;

			if (getConnection()) {
				try {
					String fileName = null;
					String filePath = null;
					
					statement = conn.prepareStatement(
							"insert into BKUP_STAT_CRAWL(filename,filepath) values(?,?);");
					
					int listsize = file.size();
					int recordCount = 0;
					
					// As with the crawl table, the batch is committed once as a whole.
					conn.setAutoCommit(false);
					
					// Same index walk as the crawl table insert. Each pass binds two parameters
					// and adds one batch entry.
					while( recordCount < listsize ){
						
						fileName = file.get(recordCount).getName();
						filePath = file.get(recordCount).getAbsolutePath();
						statement.setString(1, fileName);
						statement.setString(2, filePath);
						statement.addBatch();
						recordCount++;
					}
					
					statement.executeBatch();
					conn.commit();
					success = true;
				} catch (SQLException exception) {
					logger.error(
							"SQLException while insert list of files into backup crawl statistics folders",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				}finally{
					closeConnection();
				}
			}

			return success;
		}

	}
	
	/**
	 * Removes every row of the statistics crawl table.
	 */
	@Override
	public boolean clearEntireBackupStatCrawlTable() {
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
					logger.error("Runtime Exception...", e);
				}finally{
					closeConnection();
				}
			}

			return success;
		}
	}
	
	/**
	 * Mirrors getCrawlBackUpFiles over the statistics table. It returns the same transfer type
	 * with filepath and Id and follows the same null, empty and partial-list rules.
	 */
	@Override
	public List<BackUpCrawlFileTO> getBackupStatCrawlBackUpFiles() {
		synchronized (this) {
			String query = "select * from BKUP_STAT_CRAWL";
			String filePath;
			BackUpCrawlFileTO backUpCrawlFileTO;
			List<BackUpCrawlFileTO> files = null;
			statement = null;
			ResultSet resultSet = null;

			if (getConnection()) {
				try {
					statement = conn.prepareStatement(
							"select * from BKUP_STAT_CRAWL");
					resultSet = statement.executeQuery();
					
					files=new ArrayList<BackUpCrawlFileTO>();
					
					// Each row becomes one transfer object. The filepath and Id columns are read
					// by name, so both must exist in the table.
					if(resultSet!=null){

						while (resultSet.next()) {
							backUpCrawlFileTO=new BackUpCrawlFileTO();
							filePath = resultSet.getString("filepath");
							backUpCrawlFileTO.setCompletePath(filePath);
							backUpCrawlFileTO.setId(resultSet.getInt("Id"));
							
							files.add(backUpCrawlFileTO);
						}
					}
					
				} catch (SQLException exception) {
					logger.error("SQLException while selct from backup crawl statistcs",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					try {
						if (resultSet != null)
							resultSet.close();
						
					} catch (SQLException e) {
						logger.error("SQLException while closing result set for geting Previous Image Table Name"
								+ e);
					}catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					}finally{
						closeConnection();
					}
				}
			}

			return files;
		}

	}
	
	/**
	 * Adds the IsFolder column that getCountOfTable filters on and that
	 * insertListOfFileNamesIntoTable writes. A false result alone cannot tell a missing connection
	 * apart from a failed ALTER.
	 */
	@Override
	public boolean alterTable() {
		synchronized (this) {

			statement = null;
			boolean success = false;
			// Opens its connection through getConnectionForCreatingDatabase instead of
			// getConnection.
			boolean gotConnection = getConnectionForCreatingDatabase();
			if (gotConnection) {
				try {

					// add the IsFolder column to the crawl table
					statement = conn.prepareStatement("ALTER table CRAWLTABLE_ ADD COLUMN IsFolder TEXT;");
					statement.execute();

					// The statement is closed here on success. On an exception this line is
					// skipped, and only closeConnection runs.
					statement.close();

					success = true;

				} catch (SQLException e) {
					// Any SQLException, such as the column already being present, is logged at
					// info level and the method returns false.
					logger.trace(e + "");
					logger.info("Exeception in CREATE_ACTIVITY_TABLE"
							+ e.getMessage());
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				}finally{
					closeConnection();
				}
			}
			
			return success;
		}

	}
	
	/**
	 * Same steps with the snapshot crawl DDL. Once a connection is obtained, it logs the query at
	 * debug level before running it.
	 */
	@Override
	public boolean createSnapshotCrawlTable() {
		synchronized (this) {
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
					logger.error("SQLException while create SnapshotCrawlTable",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				}finally{
					closeConnection();
				}
			}

			return success;
		}
	}
	
	/**
	 * Stores a single row for the whole batch rather than one per folder: batch id, status and
	 * timestamp from the activity, plus all folder paths joined into filepath.
	 */
	@Override
	public boolean insertListOfSnapshotFileNamesIntoSnapshotCrawlTable(List<BackupFolderTO> file,BackupActivityTO activity) {

		synchronized (this) {
			// The activity getters run before any connection is opened and outside the try, so
			// activity must be non-null for the method to reach its catch blocks.
			String status = activity.getBatchStatus();
			String batchId= activity.getBatchId();
			String tempBackupTimeStamp = activity.getBackupActivityTimeStamp();
			logger.debug("snapshot insert list"+tempBackupTimeStamp+" "+status+" "+batchId);
			// Builds the fixed text "INSERT INTO SNAPSHOTCRAWLTABLE
			// (batchID,batchStatus,timestamp,filepath) Values(?,?,?,?);".
			String sqlQuery = new StringBuffer()
					.append("INSERT INTO ").append("SNAPSHOTCRAWLTABLE")
					.append(" (").append("batchID").append(",")
					.append("batchStatus").append(",")
					.append("timestamp").append(",")
					.append("filepath")
					.append(")").append(" Values(?,?,?,?);")
					.toString();
			boolean success = false;
			statement = null;

			if (getConnection()) {
				try {
					
					
					int listsize = file.size();
					int recordCount = 0;
					String folderPaths="";
					String comma="";
					
					statement = conn.prepareStatement(
							sqlQuery);
					
					// Parameters one to three are bound before the paths are joined. Parameter
					// four is bound last, once the joined string is complete.
					statement.setString(1, batchId);
					statement.setString(2, status);
					statement.setString(3, tempBackupTimeStamp);
					
				   // All folder paths of the batch go into one row as a comma-joined string, e.g.
				   // "C:\a" and "D:\b" become "C:\a,D:\b". A comma inside a path is doubled, so
				   // "C:\a,b" is stored as "C:\a,,b". An empty list stores "".
				   if(listsize!=0){
						while( recordCount < listsize ){
							folderPaths=folderPaths+comma+file.get(recordCount).getFolderPath().replace(",", ",,");
							comma=",";
							recordCount++;
						}
				    }
					logger.debug("insertListOfSnapshotFileNamesIntoSnapshotCrawlTable.. " +folderPaths);
					// Binds the joined paths, or "" when the list was empty, as the single
					// filepath value for the batch row.
					statement.setString(4, folderPaths);
					
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error(
							"SQLException while insert list of files into SnapshotCrawlTable",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				}finally{
					closeConnection();
				}
			}

			return success;
		}
	}

	/**
	 * Reads back the folder list that the snapshot insert stored for one batch id. The list starts
	 * empty, so a failure and an unknown id both return an empty list rather than null.
	 */
	@Override
	public List<BackupFolderTO> getSnapshotCrawlBackUpFiles(String batchId) {
		synchronized (this) {
			logger.debug("inside getSnapshotCrawlBackUpFiles");
			logger.debug("batchId-->"+batchId);
		 // "==" is accepted as equality by SQLite, the engine this query is written for.
		 String query = "select * from SNAPSHOTCRAWLTABLE WHERE batchID==?";
			logger.debug("query-->"+query);
			BackupFolderTO backupFolderTO;
			List<BackupFolderTO> files = new ArrayList<BackupFolderTO>();
			statement = null;
			ResultSet resultSet = null;

			if (getConnection()) {
				try {
					statement = conn.prepareStatement(
							query);
					// The batch id is bound as a parameter, not joined into the SQL text.
					statement.setString(1, batchId);
					resultSet = statement.executeQuery();
					
					
					List<String> folderPaths =new ArrayList<String>();
					if(resultSet!=null){

						while (resultSet.next()) {
							
							String filePath = resultSet.getString("filepath");
							
							// Each matching row replaces the list rather than adding to it. The
							// stored string is split on single commas, and a doubled comma comes
							// back as one comma inside a path. An empty stored string gives no path.
							folderPaths=new ArrayList<String>();
							if(!filePath.isEmpty()){
								// Worked example: stored "C:\a,,b,D:\c" becomes "C:\a\0b,D:\c",
								// splits into "C:\a\0b" and "D:\c", and the NUL is then restored,
								// giving "C:\a,b" and "D:\c".
								for(String path:filePath.replace(",,", "\0").split(",")){
									folderPaths.add(path.replace('\0', ','));
								}
							}

							
						}
						
						// Builds one transfer object per recovered path, with only the folder path
						// set, in the order the paths were joined.
						for(String filePath:folderPaths){
							
							backupFolderTO = new BackupFolderTO();
							backupFolderTO.setFolderPath(filePath);
							files.add(backupFolderTO);
							
						}
					}
					
				} catch (SQLException exception) {
					logger.error("SQLException while selct from SnapshotCrawlTable",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					try {
						if (resultSet != null)
							resultSet.close();
						
					} catch (SQLException e) {
						logger.error("SQLException while closing result set for getting list of files from SnapshotCrawlTable"
								+ e);
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					} finally{
						// Reached after the result set close has been tried, even if that close
						// threw, so the connection is always released.
						closeConnection();
					}
				}
			}

			return files;
		}

	}
	
	/**
	 * Removes every snapshot row, for all batch ids, not just one batch.
	 */
	@Override
	public boolean clearEntireSnapshotCrawlTable() {
		synchronized (this) {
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
					logger.error("Runtime Exception...", e);
				}finally{
					closeConnection();
				}
			}

			return success;
		}
	}
	
	
	
}
