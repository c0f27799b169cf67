/*
 * Keeps per-name chunk checksum tables. It creates a backup table and a temp table, with names
 * from BluSyncSQLConstants, and inserts, checks and deletes checksum rows in the one picked by a
 * tableType string. renameTable promotes the temp table to the backup name. Each database method
 * locks this instance, gets a connection through getConnection, runs its SQL on the inherited conn
 * and statement fields, and logs any SQLException rather than throwing it. Each closes the
 * connection in finally, so callers see only a boolean, string or nothing. getCrc32Value reads a
 * temp table's stored crc_ value, which renameTable can then write into the backup table.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.dao.ChunkTableDAO;
import com.zallavia.epa.core.to.ChunkFileTO;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 *This DAO class implements ChunkTableDAO methods implementation
 */
public class ChunkTableDAOImpl extends BaseDAO implements ChunkTableDAO {
	
	private Logger logger = LoggerFactory.getLogger(ChunkTableDAOImpl.class);
	
	private static final String DELETEFROM = "delete from ";
	private static final String SQLEXCEPTION_WHILE_DELETING = "SQLException while delete";

	/**
	 * Joined around the old and new table names in renameTable to form the rename statement.
	 */
	private static final String ALTER_TABLE = "ALTER TABLE ";
	private static final String RENAME_TO = " RENAME TO ";
		
	public ChunkTableDAOImpl(String url) {
		super(url);
	}
	
	@Override
	public boolean alterTable(){
		return false;
	}

	@Override
	public boolean clearBackupChunkTable(final List<ChunkFileTO> chunkFileTOs) {
		// Locking this instance stops two threads from overwriting the shared statement and conn
		// fields in the middle of a call; every database method here does the same.
		synchronized (this) {
			// Deletes from the fixed BKPCHUNK table, not from a name built by getTableNameFull.
			final String query = "delete from BKPCHUNK where checksum=?;";
			boolean success = false;
			this.statement = null;
			if (this.getConnection()) {
				try {
					this.statement = this.conn.prepareStatement(query);
					final int listsize = chunkFileTOs.size();
					int recordCount = 0;
					// With auto-commit off, the batched deletes stay pending until the commit
					// after the loop; an exception skips that commit.
					this.conn.setAutoCommit(false);
					while (recordCount < listsize) {
						this.statement.setString(1, chunkFileTOs.get(
								recordCount).getMd5Checksum());
						this.statement.addBatch();
						// Flushes at indexes 0, 1000, 2000 and so on: for 2500 entries the batches
						// hold 1, 1000 and 1000 rows, and the executeBatch after the loop sends
						// the last 499.
						if (recordCount % 1000 == 0) {
							this.statement.executeBatch();
							this.statement.clearBatch();
							
						}
						recordCount++;
					}
					// An empty list reaches here with nothing batched, commits and returns true.
					this.statement.executeBatch();
					this.conn.commit();
					success = true;
				} catch (final SQLException exception) {
					this.logger.error(SQLEXCEPTION_WHILE_DELETING, exception);
				}catch(final RuntimeException e) {
 					this.logger.error("Runtime Exception...", e);
 				}finally {
					this.closeConnection();
				}
			}
			return success;
		}
	}

	@Override
	public boolean clearEntireBackupChunkTable(final String tableName,
			String tableType) {
		synchronized (this) {
			final String tableNameFull = getTableNameFull(tableName, tableType);
			// With no WHERE clause every row of the chosen table is removed, while the table
			// itself remains.
			final String query = DELETEFROM + tableNameFull;
			boolean success = false;
			this.statement = null;
			if (this.getConnection()) {
				try {
					this.statement = this.conn.prepareStatement(query);
					this.statement.execute();
					success = true;
				} catch (final SQLException exception) {
					this.logger.error(
							"SQLException while deleting  from backp table",
							exception);
				} finally {
					this.closeConnection();
				}
			}
			return success;

		}
	}

	@Override
	public boolean createBackupChunkTable(final String tableName){
		synchronized (this) {
			final String query = BluSyncSQLConstants
					.createBackupChunkTable(tableName);
			boolean success = false;
			this.statement = null;
			if (this.getConnection()) {
				try {
					this.statement = this.conn.prepareStatement(query);
					this.statement.execute();
					success = true;
				} catch (final SQLException exception) {
					this.logger.error("SQLException while creating backup chunk table"+exception);
				} finally {
					this.closeConnection();
				}
			}
			return success;
		}
	}
	
	@Override
	public boolean createTempBackupChunkTable(final String tableName){
		synchronized (this) {
			final String query = BluSyncSQLConstants
					.createBackupTempChunkTable(tableName);
			boolean success = false;
			this.statement = null;
			if (this.getConnection()) {
				try {
					this.statement = this.conn.prepareStatement(query);
					this.statement.execute();
					success = true;
				} catch (final SQLException exception) {
					this.logger.error("SQLException while creating backup chunk table",exception);
				} finally {
					this.closeConnection();
				}
			}
			return success;
		}
	}

	@Override
	public boolean isChunkExists(final String tableName, final String checksum,
			String tableType) {
		synchronized (this) {
			String tableNameFull = getTableNameFull(tableName, tableType);
			// The table name is concatenated into the SQL text, while the checksum is bound as a
			// parameter.
			final String query = "select * from " + tableNameFull
					+ " where checksum = ?";
			this.statement = null;
			ResultSet resultSet = null;
			boolean isExists = false;
			if (this.getConnection()) {
				try {
					this.statement = this.conn.prepareStatement(query);
					this.statement.setString(1, checksum);
					resultSet = this.statement.executeQuery();
					if (resultSet != null) {
						// One matching row is enough; further rows are not read.
						if (resultSet.next()) {
							isExists = true;
						}
					}
				} catch (final SQLException exception) {
					this.logger
							.error(
									"SQLException while seelct from backup chunk table:",
									exception);
				}catch(final RuntimeException e) {
		 			this.logger.error("Runtime Exception...", e.getMessage());
		 		}
				
				finally {
					if (resultSet != null) {
						try {
							resultSet.close();
						} catch (final SQLException e) {
							this.logger
									.error(
											"SQLException while closing result set while seelct from backup chunk table :"
													+ e);
						}catch(final RuntimeException e) {
				 			this.logger.error("Runtime Exception...", e.getMessage());
				 		}
					}
					this.closeConnection();
				}
			}
			return isExists;
		}
	}

	/**
	 * "temp" in any letter case gives the temp table name for tableName, and every other value
	 * gives the backup name. A null tableType throws NullPointerException, which reaches the
	 * caller because every call to this method sits outside the try blocks.
	 */
	private String getTableNameFull(String tableName, String tableType) {
		synchronized (this) {
			String tableNameFull;
			if (tableType.equalsIgnoreCase("temp")) {
				tableNameFull = BluSyncSQLConstants
						.getTempBackupChunkTable(tableName);
			} else {
				tableNameFull = BluSyncSQLConstants
						.getBackupChunkTable(tableName);
			}
			return tableNameFull;
		}
	}

	@Override
	public int getCountOfTable() {
		return 0;
	}

	@Override
	public boolean insertChunkFileTO(final String tableName,
			String tableType, final ChunkFileTO chunkFileTO) {
		synchronized (this) {
			String tableNameFull = getTableNameFull(tableName, tableType);
			// Only the checksum column is filled, with the MD5 checksum from the transfer object.
			final String query = "insert into " + tableNameFull
					+ "(checksum) values(?);";
			boolean success = false;
			this.statement = null;
			if (this.getConnection()) {
				try {
					this.statement = this.conn.prepareStatement(query);
					this.statement.setString(1, chunkFileTO.getMd5Checksum());
					this.statement.execute();
					success = true;
				} catch (final SQLException exception) {
					this.logger
							.error(
									"SQLException while insert parent folder into backup crawl table",
									exception);
				} catch(final RuntimeException e) {
		 			this.logger.error("Runtime Exception...", e.getMessage());
		 		}
				finally {
					this.closeConnection();
				}
			}
			return success;
		}
	}

	@Override
	public boolean insertFileNameIntoTable(File file){
		return false;
	}

	@Override
	public boolean insertListOfChunksIntoTable(String tableName,
			String tableType, List<ChunkFileTO> chunkFileTOs){
		return false;
	}

	/**
	 * Tries ALTER TABLE ... RENAME TO to turn the temp table into the backup table. If that fails,
	 * it may first rewrite the crc_ rows of the backup table to crcValue, then copies every temp
	 * row into the backup table with INSERT ... SELECT. The result then reflects only that copy,
	 * because success is reset before it runs.
	 */
	@Override
	public boolean renameTable(final String tableName,long crcValue) {
		synchronized (this) {
			String oldName = BluSyncSQLConstants.getTempBackupChunkTable(tableName);
			String newName = BluSyncSQLConstants.getBackupChunkTable(tableName);
			final String query = new StringBuilder().append(ALTER_TABLE).append(oldName)
					.append(RENAME_TO).append(newName).toString();
			boolean success = false;
			this.statement = null;
			if (this.getConnection()) {
				try {
					this.statement = this.conn.prepareStatement(query);
					this.statement.execute();
					success = true;
				} catch (final SQLException exception) {
					this.logger.error("SQLException while renaming",exception);
				} finally {
					this.closeConnection();
				}
			}
			
			if(!success){
				// A crcValue of 0 skips the CRC rewrite.
				if(crcValue!=0){
					success = updateCRC32Value(crcValue, newName, success);
				}
				// SELECT * needs the temp and backup tables to have the same number and order of
				// columns.
				final String copyQuery =  "insert into "+newName+ " SELECT * FROM "+oldName;
				success = false;
				this.statement = null;
				if (this.getConnection()) {
					try {
						this.statement = this.conn.prepareStatement(copyQuery);
						this.statement.execute();
						success = true;
					} catch (final SQLException exception) {
						this.logger.error("SQLException while copying the values",exception);
					} finally {
						this.closeConnection();
					}
				}
			}
			return success;
		}
	}

	/**
	 * Sets every checksum starting with crc_ in table newName to crc_ plus crcValue, so 12345
	 * gives 'crc_12345'. Returns true once the update runs, otherwise the success value passed in,
	 * so the caller's earlier state carries through when no connection is obtained or the update
	 * fails.
	 */
	public boolean updateCRC32Value(long crcValue, String newName,
			boolean success) {
		synchronized (this) {
			// crcValue is a long, so only digits and an optional minus sign enter the SQL text.
			String updateCRCQuery = "Update "+newName+" SET checksum = 'crc_"+crcValue+"' WHERE  checksum LIKE 'crc_%'";
			this.logger.debug("Update CRC query:"+updateCRCQuery);
			this.statement = null;
			if (this.getConnection()) {
				try {
					this.statement = this.conn.prepareStatement(updateCRCQuery);
					this.statement.execute();
					success = true;
				} catch (final SQLException exception) {
					this.logger.error("SQLException while copying the values",exception);
				} finally {
					this.closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * Reads the checksum of one crc_ row from the temp table for tableName and returns the text
	 * after the four-character prefix, so 'crc_12345' gives "12345". Returns "0" when there is no
	 * connection, no such row or an SQLException.
	 */
	public String getCrc32Value(String tableName) {
		synchronized (this) {
			String oldName = BluSyncSQLConstants.getTempBackupChunkTable(tableName);
			String updateCRCQuery = "select * from "+oldName+" WHERE  checksum LIKE 'crc_%' limit 1";
			this.logger.debug("Update CRC query:"+updateCRCQuery);
			this.statement = null;
			ResultSet resultSet = null;
			String crcValue = "0";
			if (this.getConnection()) {
				try {
					this.statement = this.conn.prepareStatement(updateCRCQuery);
					resultSet = statement.executeQuery();
					if (resultSet != null){
						// Because of limit 1, this loop runs at most once.
						while (resultSet.next()) {
							crcValue = resultSet.getString("checksum");
							if(StringUtils.isNotEmpty(crcValue)){
								// strip the "crc_" prefix
								crcValue = crcValue.substring(4);
								this.logger.debug("CRc32 value:"+crcValue);
							}
						}
					}
				} catch (final SQLException exception) {
					this.logger.error("SQLException while copying the values",exception);
				} finally {
					this.closeConnection();
				}
			}
			return crcValue;
		}
	}
	
}
