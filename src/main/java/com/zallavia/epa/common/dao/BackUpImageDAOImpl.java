/*
 * Keeps backup records in the BKIT table: file name, path, status, gateway IP, checksum, metadata,
 * a modified timestamp stored as decimal text and a folder flag stored as true or false text.
 * Every method locks this instance, since the connection and statement are fields shared by all
 * methods, then opens the connection, runs its SQL and closes the connection in finally.
 * createTable must run before the rest, and alterTable adds the status and gateway columns to a
 * table without them. Errors inside each try are logged, not thrown, so callers get false, null or
 * a partial list.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.dao.BackUpImageDAO;
import com.zallavia.epa.core.to.BackupTO;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackUpImageDAOImpl extends BaseDAO implements BackUpImageDAO {
	
	private Logger logger = LoggerFactory.getLogger(BackUpImageDAOImpl.class);
	private static final String DELETEFROM ="delete from ";
	
	public BackUpImageDAOImpl(String URL){
		super(URL);
	}	

	/**
	 * Method :createTable 
	 * Desc   :This method check connection and if connection is available
	 * 		 executes the create table query and creates the table named
	 * 		 BKIT
	 * 		   
	 */
	
	
	public void createTable(){
		// If getConnection fails, nothing runs and nothing is logged; with no return value, the
		// caller cannot tell whether the table exists.
		synchronized(this)
		{
		String query = BluSyncSQLConstants.CREATE_BACKUP_IMAGE_TABLE_QUERY;
		if(getConnection())
		{
			try {
				statement = conn.prepareStatement(query);
				statement.execute();
			}catch(SQLException exception) {
				logger.error("SQLException while creating backup image table", exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		} 
		}
	}
	
	
	/**
	 * Method :insertListIntoTable 
	 * @param:fileTOs list of backup files
	* Desc   :This method receive	the list of backup files and check connection and if
	* 		  connection is available executes the insert query in batches
	* 		  and insert the files into the table named BKIT
	* 		   
	*/
	public boolean insertListIntoTable(List<BackupTO> fileTOs) {
		synchronized(this)
		{	
		// The column order here fixes the parameter indices 1 to 8 set below and in
		// insertFileToBackupImageTable, which builds the same statement; adding a column means
		// changing both lists and both queries.
		String query = new StringBuffer()
		.append("INSERT INTO ")
		.append("BKIT")
		.append(" (")
		.append("filename")
		.append(",")
		.append("filepath")
		.append(",")
		.append("bkupfilestatus")
		.append(",")
		.append("gatewayIP")
		.append(",")
		.append("checksum")
		.append(",")
		.append("metadata")
		.append(",")
		.append("modifiedtimestamp")
		.append(",")
		.append("folder")
		.append(")")
		.append(" Values(?,?,?,?,?,?,?,?);")
		.toString();
		
		boolean success=false;
		if(getConnection())
		{
			try {
				 statement = conn.prepareStatement(query);
				 BackupTO currentFilesTO=null;
				 // A null list throws NullPointerException here, which the RuntimeException catch
				 // logs before returning false; an empty list skips the loop, sends an empty batch
				 // and still returns true.
				 int listsize = fileTOs.size();
				 int recordCount =0;
				 // With auto-commit off, the rows from every batch become visible together at the
				 // commit after the final batch.
				 conn.setAutoCommit(false);
				 while(recordCount < listsize)
				{
					 currentFilesTO=fileTOs.get(recordCount);
					String tempValueFolder = String.valueOf(currentFilesTO.isFolder());
					statement.setString(1, currentFilesTO.getFileName());
					statement.setString(2, currentFilesTO.getAbstractFilePath());
					statement.setString(3, currentFilesTO.getBkupStatus());
					statement.setString(4, currentFilesTO.getGatewayIP());
					statement.setString(5, currentFilesTO.getMd5checksum());
					statement.setString(6, currentFilesTO.getMetaData());
					// Stored as decimal text; the read methods turn it back with Long.valueOf.
					statement.setString(7, String.valueOf(currentFilesTO.getLastModifiedTimestamp()));
					statement.setString(8, tempValueFolder);
					statement.addBatch();
					// The test is on the zero-based index, so the first flush carries one row and
					// later ones carry 1000 each. For 2500 items, flushes come at indices 0, 1000
					// and 2000 and send 1, 1000 and 1000 rows, and the call after the loop sends
					// the last 499.
					if(recordCount % 1000 ==0 )
					{
						statement.executeBatch();
						statement.clearBatch();
					}
					recordCount++;
				    
				}
				statement.executeBatch();
				conn.commit();
				success=true;
			}
			catch(SQLException exception) {
				logger.error("SQLException while inserting into backup image table", exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
			
		}
		// False when no connection was obtained or any SQL or runtime error was caught.
		return success;
		} 
	}

	
	/**
	* Method :readAllEntriesFromBackupImageTable
	* @return List of filetos
	* Desc   :This method check connection and if connection is available
	* 		 reads the entries of the table named BKIT whose status is not STARTED
	*        and returns them as a list
	* 		   
	*/
	public List<BackupTO> readAllEntriesFromBackupImageTable() {
		synchronized(this)
		{	
		// LIKE with both wildcards excludes any status containing STARTED, not only an exact
		// match. Rows with a NULL status need the explicit OR, because NOT LIKE on NULL does not
		// yield true. A status such as RESTARTED is therefore returned neither here nor by
		// searchFilename, which tests for equality.
		String query = "select * from BKIT where bkupfilestatus not like '%STARTED%' OR bkupfilestatus is NULL";
		ResultSet selectImageTableResult = null;
		// Stays null when no connection is obtained or prepareStatement fails; once the query runs
		// it becomes a list, empty if no row matches, and a later error returns the rows gathered
		// before it.
		List<BackupTO> fileTOList=null;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(query);
				selectImageTableResult = statement.executeQuery();
				BackupTO tempFile = null;  
				fileTOList = new ArrayList<BackupTO>();
				String tempTimeStamp = null;
				while(selectImageTableResult != null && selectImageTableResult.next()) {
					tempFile=new BackupTO();
					tempFile.setFileName(selectImageTableResult.getString("filename"));
					tempFile.setAbstractFilePath(selectImageTableResult.getString("filepath"));
					tempFile.setMd5checksum(selectImageTableResult.getString("checksum"));
					tempFile.setMetaData(selectImageTableResult.getString("metadata"));
					tempTimeStamp =selectImageTableResult.getString("modifiedtimestamp");
					// Boolean.valueOf yields true only for the text true, ignoring case; NULL or
					// any other text gives false.
					tempFile.setFolder(Boolean.valueOf(selectImageTableResult.getString("folder")));
					// A NULL timestamp makes Long.valueOf throw NumberFormatException, which ends
					// the loop through the RuntimeException catch.
					tempFile.setLastModifiedTimestamp(Long.valueOf(tempTimeStamp));
					tempFile.setBkupStatus(selectImageTableResult.getString("bkupfilestatus"));
					// Path, platform separator and name joined: for example, /home/u/docs plus
					// a.txt gives /home/u/docs/a.txt, and a NULL path becomes the text null.
					tempFile.setClientData(new StringBuilder(String.valueOf(selectImageTableResult.getString("filepath"))).append(File.separator).append(selectImageTableResult.getString("filename")).toString());
					tempFile.setGatewayIP(selectImageTableResult.getString("gatewayIP"));
					fileTOList.add(tempFile);
				}
				statement.close();
			} catch (SQLException e) {
				logger.error("SQLException while readAllEntriesFromTable", e);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				// The result set is closed here on every path, while the statement is closed above
				// only when reading finishes.
				if (selectImageTableResult != null) {
					try {
						selectImageTableResult.close();
					} catch (SQLException e) {
						logger.error("SQLException while closing result set" + e);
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
	 * Method :removeListFromTable
	 * @param:fileTOs list of backup files
	* Desc   : This method receive the list of files and check connection 
	* 		  and if connection is available
	* 		  executes the delete query in batches and deletes the files which  
	* 		  are in the list
	* 		   
	*/
	public boolean removeListFromTable(List<BackupTO> fileTOs) {
		synchronized(this)
		{
		// Deletes every row matching both name and path, so duplicate rows for one file are all
		// removed.
		String query = "delete from BKIT where filename=? And filepath=?;";
		boolean success=false;
		statement=null;
		if(getConnection())
		{
			try {
			 statement = conn.prepareStatement(query);
			// An empty list sends an empty batch and returns true; a null list is logged through
			// the RuntimeException catch and returns false.
			int listsize = fileTOs.size();
			int recordCount =0;
			conn.setAutoCommit(false);
			while(recordCount < listsize){
				
				statement.setString(1, fileTOs.get(recordCount).getFileName());
				statement.setString(2, fileTOs.get(recordCount).getAbstractFilePath());
				statement.addBatch();
				// Same flush rule as insertListIntoTable: one row at index 0, then 1000 per flush,
				// with the remainder sent after the loop.
				if(recordCount % 1000==0)
				{
					statement.executeBatch();
					statement.clearBatch();
				}
				
				recordCount++;
			}
			statement.executeBatch();
			conn.commit();
			success=true;
			
			} catch (SQLException exception) {
				logger.error("SQLException while removeListFromTable", exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return success;
		} } 


	 /**
	 * Method :updateEventToBackupImageTable 
	 * @param:BackUpTO
	* Desc   :This method updates the backup status and gateway IP of the file
	* 		 in the table named BKIT.
	* 		   
	*/		
      public boolean updateEventToBackupImageTable(BackupTO backupTO) {
      		synchronized(this)
		{
		// These reads happen before the try, so a null backupTO throws NullPointerException to the
		// caller instead of being logged.
		String bkupStatus = backupTO.getBkupStatus();
		String fileName = backupTO.getFileName();
		String gatewayIP=backupTO.getGatewayIP();
		// A row is updated only when both name and path match.
		String sqlQuery = "Update BKIT set bkupfilestatus=?, gatewayIP=? where filename=? And filepath=? ;";
		statement = null;
		boolean success=false;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery);
				statement.setString(1, bkupStatus);
				statement.setString(2, gatewayIP);
				statement.setString(3, fileName);
				statement.setString(4, backupTO.getAbstractFilePath());
				statement.execute();
				statement.close();
				// True even when no row matched, since the update count is never read.
				success=true;
				
			} catch (SQLException e) {
				logger.trace(e+"");
				logger.error("SQLException while updating activity Table:"+e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return success;
		} }
 


	/**
	 * Inserts one row with the same columns and order as insertListIntoTable, sent as a batch of
	 * one and committed explicitly after auto-commit is turned off; a null fileTO is caught as a
	 * runtime error and returns false.
	 */
	public boolean insertFileToBackupImageTable(BackupTO fileTO) 
	{
		synchronized(this)
		{
		String query = new StringBuffer()
		.append("INSERT INTO ")
		.append("BKIT")
		.append(" (")
		.append("filename")
		.append(",")
		.append("filepath")
		.append(",")
		.append("bkupfilestatus")
		.append(",")
		.append("gatewayIP")
		.append(",")
		.append("checksum")
		.append(",")
		.append("metadata")
		.append(",")
		.append("modifiedtimestamp")
		.append(",")
		.append("folder")
		.append(")")
		.append(" Values(?,?,?,?,?,?,?,?);")
		.toString();
		
		boolean success=false;
		if(getConnection())
		{
			try {
				 statement = conn.prepareStatement(query);
				 conn.setAutoCommit(false);
					String tempValueFolder = String.valueOf(fileTO.isFolder());
				statement.setString(1, fileTO.getFileName());
				statement.setString(2, fileTO.getAbstractFilePath());
				statement.setString(3,fileTO.getBkupStatus());
				statement.setString(4,fileTO.getGatewayIP());
				statement.setString(5,fileTO.getMd5checksum());
				statement.setString(6,fileTO.getMetaData());
				statement.setString(7,String.valueOf(fileTO.getLastModifiedTimestamp()));
				statement.setString(8, tempValueFolder);
				statement.addBatch();
				statement.executeBatch();
				conn.commit();
				success=true;
			}
			catch(SQLException exception) {
				logger.error("SQLException while inserting into backup image table:", exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
			
		}
		return success;
		} }

	
	/**
	 * Returns rows whose status equals STARTED exactly; unlike readAllEntriesFromBackupImageTable
	 * it leaves clientData unset, and null or partial results follow the same rules.
	 */
	public List<BackupTO> searchFilename() {
		synchronized(this)
		{
		String sqlQuery = "select * from BKIT where bkupfilestatus = 'STARTED';";
		ResultSet selectImageTableResult = null;
	    statement = null;
		List<BackupTO> fileTOList=null;
		boolean gotConnection = getConnection();
		
		if (gotConnection) {
			try {
				 statement = conn.prepareStatement(sqlQuery);
				 selectImageTableResult = statement.executeQuery();
				 BackupTO tempFile = null;  
				 fileTOList = new ArrayList<BackupTO>();
				 String tempTimeStamp = null;
				while(selectImageTableResult != null && selectImageTableResult.next()) {
					tempFile=new BackupTO();
					tempFile.setFileName(selectImageTableResult.getString("filename"));
					tempFile.setAbstractFilePath(selectImageTableResult.getString("filepath"));
					tempFile.setMd5checksum(selectImageTableResult.getString("checksum"));
					tempFile.setMetaData(selectImageTableResult.getString("metadata"));
					tempTimeStamp =selectImageTableResult.getString("modifiedtimestamp");
					tempFile.setFolder(Boolean.valueOf(selectImageTableResult.getString("folder")));
					tempFile.setLastModifiedTimestamp(Long.valueOf(tempTimeStamp));
					tempFile.setBkupStatus(selectImageTableResult.getString("bkupfilestatus"));
					tempFile.setGatewayIP(selectImageTableResult.getString("gatewayIP"));
					fileTOList.add(tempFile);
				}
	    		statement.close();
			} catch (SQLException e) {
				logger.error("SQLException while get file " + e);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				if (selectImageTableResult!= null) {
					try {
						selectImageTableResult.close();
					}
					catch (SQLException exception) {
						logger.error("SQLException while get file :", exception);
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
	 * Uses getConnectionForCreatingDatabase rather than getConnection. The two ALTER statements
	 * run in order, so if the first throws, for example when bkupfilestatus already exists, the
	 * second never runs and the result is false.
	 */
	public boolean alterTable() {
		synchronized(this)
		{
		statement = null;
		boolean success=false;
		boolean gotConnection = getConnectionForCreatingDatabase();
		if (gotConnection) {
			try {
				
				statement = conn.prepareStatement("ALTER table BKIT ADD COLUMN bkupfilestatus TEXT;");
				statement.execute();
				statement.close();
				statement = conn.prepareStatement("ALTER table BKIT ADD COLUMN gatewayIP TEXT;");
				statement.execute();
				statement.close();
				success=true;
				
			} catch (SQLException e) {
				logger.error("sqlExeception in CREATE_ACTIVITY_TABLE" + e);
				
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return success;
		}
	}

	
	/**
	 * Method: deleteEntireTable
	 * Description: This method will be used to delete all the records from the backup image table.
	 */
	public boolean deleteEntireTable() {
		synchronized(this)
		{
		// Builds delete from BKIT with no WHERE clause, removing every row while the table itself
		// remains.
		String query = new StringBuilder()
		.append(DELETEFROM)
		.append("BKIT")
		.toString();
		
		boolean success=false;
		statement=null;
		if(getConnection())
		{
			try {
			 statement = conn.prepareStatement(query);
			 statement.execute();
			 success=true;
		} catch (SQLException exception) {
			logger.error("SQLException while deleting backup image table:", exception);
		} catch (RuntimeException e) {
			logger.error("Runtime Exception...", e);
		} finally {
			closeConnection();
		}
		}
		return success;
		} }

}
