/*
 * Keeps SQLite tables of chunk checksums per table name, each in a regular and a temp form.
 * insertChunkFileTO writes rows one at a time, isChunkExists looks them up by checksum, and
 * isTableExists checks sqlite_master for a table name. renameTable moves the temp table to the
 * regular name and falls back to copying rows when the rename fails. getCrc32Value reads, and
 * updateCRC32Value rewrites, checksum values that match the pattern crc_%. Every method that
 * touches the database holds the instance lock while it uses the inherited conn and statement
 * fields, and SQL failures come back as return values.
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
 * Data access for the chunk checksum tables. Each logical table has a regular and a temp variant
 * whose names come from BluSyncSQLConstants, and the tableType argument picks between them.
 */
public class ChunkTableDAOImpl extends BaseDAO implements ChunkTableDAO {

	private Logger logger = LoggerFactory.getLogger(ChunkTableDAOImpl.class);

	private static final String DELETEFROM = "delete from ";
	private static final String SQLEXCEPTION_WHILE_DELETING = "SQLException while delete";
	private static final String ALTER_TABLE = "ALTER TABLE ";
	private static final String RENAME_TO = " RENAME TO ";

	public ChunkTableDAOImpl(String sqliteURL) {
		super(sqliteURL);
	}

	@Override
	public boolean alterTable() {
		return false;
	}

	@Override
	public boolean clearBackupChunkTable(List<ChunkFileTO> chunkFileTOs) {
		synchronized (this) {
			// This always targets BKPCHUNK, whatever table name the other methods use. Each listed
			// checksum deletes every row that carries it.
			String sql = "delete from BKPCHUNK where checksum=?;";

			boolean isProcessSucess = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(sql);
					// A null list throws NullPointerException, which is caught as
					// RuntimeException, so false is returned. An empty list commits an empty batch
					// and returns true.
					int listsize = chunkFileTOs.size();
					// With auto-commit off, every flushed batch and the remainder are applied by
					// the single commit below.
					conn.setAutoCommit(false);

					for (int recordCount = 0; recordCount < listsize; recordCount++) {
						statement.setString(1, chunkFileTOs.get(recordCount)
								.getMd5Checksum());
						statement.addBatch();

						// Flushes at list indices 0, 1000, 2000 and so on. The executeBatch after
						// the loop sends the remainder before the single commit.
						if (recordCount % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
					}
					statement.executeBatch();
					conn.commit();
					isProcessSucess = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_DELETING, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					// release resources
					closeConnection();
				}
			}
			return isProcessSucess;
		}

	}

	@Override
	public boolean clearEntireBackupChunkTable(String tableName,
			String tableType) {
		synchronized (this) {
			// The resolved name is joined into the SQL text because a table identifier cannot be
			// bound as a parameter.
			String tableNameFull = getTableNameFull(tableName, tableType);
			String sql = DELETEFROM + tableNameFull;
			boolean isDeleted = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(sql);
					statement.execute();

					isDeleted = true;
				} catch (SQLException exception) {
					logger.error("SQLException while deleting  from backp table",
							exception);
				} finally {
					closeConnection();
				}
			}
			return isDeleted;
		}

	}

	@Override
	public boolean createBackupChunkTable(String tableName) {
		synchronized (this) {
			// The whole CREATE statement for this name comes from BluSyncSQLConstants. The result
			// is true only if it executes without an SQLException.
			String sql = BluSyncSQLConstants.createBackupChunkTable(tableName);
			boolean isTableCreated = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(sql);
					statement.execute();

					isTableCreated = true;
				} catch (SQLException exception) {
					logger.error(new StringBuilder(
							"SQLException while creating backup chunk table")
							.append(exception).toString());
				} finally {
					// release resources
					closeConnection();
				}
			}
			return isTableCreated;
		}
	}

	@Override
	public boolean createTempBackupChunkTable(String tableName) {
		synchronized (this) {
			// This follows the same flow as createBackupChunkTable but uses the temp-table
			// statement, whose table renameTable later moves to the regular name.
			String sql = BluSyncSQLConstants.createBackupTempChunkTable(tableName);
			boolean isTableCreated = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(sql);
					statement.execute();

					isTableCreated = true;
				} catch (SQLException e) {
					logger.error("SQLException while creating backup chunk table",
							e);
				} finally {
					// release resources
					closeConnection();
				}

			}
			return isTableCreated;
		}

	}

	@Override
	public boolean isChunkExists(String tableName, String chunkMsgDigest, String tableType) {
		synchronized (this) {
		String tableNameFull = getTableNameFull(tableName, tableType);
		String sql = new StringBuilder("select * from ")
				.append(tableNameFull).append(" where ").append("checksum")
				.append(" = ?").toString();
		statement = null;
		ResultSet resultSet = null;
		boolean isExists = false;
		if (getConnection()) {
			try {
				statement = conn.prepareStatement(sql);
				statement.setString(1, chunkMsgDigest);
				resultSet = statement.executeQuery();
				// One matching row is enough. A query error also leaves false, so a failed lookup
				// reads the same as a missing chunk.
				if (resultSet != null && resultSet.next()) {
					isExists = true;
				}
			} catch (SQLException exception) {
				logger.error(
						"SQLException while seelct from backup chunk table:",
						exception.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				if (resultSet != null) {
					try {
						resultSet.close();
					} catch (SQLException e) {
						logger.error(new StringBuilder(
								"SQLException while closing result set while seelct from backup chunk table :")
								.append(e).toString());
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					}
				}

				// release resources
				closeConnection();

			}
		}

		return isExists;
		} 
	}

	/**
	 * "temp" in any letter case selects the temp table name, and any other value selects the
	 * regular one. A null tableType throws NullPointerException. The nested lock is the same
	 * monitor the callers already hold, so re-entering it does not block.
	 */
	private String getTableNameFull(String tableName, String tableType) {
		 synchronized(this) {
		String tableNameFull = null;
		if (tableType.equalsIgnoreCase("temp")) {
			tableNameFull = BluSyncSQLConstants
					.getTempBackupChunkTable(tableName);
		} else {
			tableNameFull = BluSyncSQLConstants.getBackupChunkTable(tableName);
		}
		return tableNameFull;
	}
	}

	@Override
	public int getCountOfTable() {
		return 0;
	}

	@Override
	public boolean insertChunkFileTO(String tableName, String tableType,
			ChunkFileTO chunkFileTO) {
		synchronized (this) {
			String tableNameFull = getTableNameFull(tableName, tableType);
			// Only the checksum column is written, so any other columns get whatever the table
			// definition gives them.
			String sql = new StringBuilder("insert into ").append(tableNameFull).append("(")
					.append("checksum").append(") values(?);").toString();

			boolean isRecordCreated = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(sql);
					statement.setString(1, chunkFileTO.getMd5Checksum());
					statement.execute();

					isRecordCreated = true;
				} catch (SQLException exception) {
					logger.error(
							"SQLException while insert parent folder into backup crawl table",
							exception);
				} catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				}finally {
					// release resources
					closeConnection();
				}
			}
			return isRecordCreated;
		}
	}

	@Override
	public boolean insertFileNameIntoTable(File file) {
		return false;
	}

	@Override
	public boolean insertListOfChunksIntoTable(String tableName,
			String tableType, List<ChunkFileTO> chunkFileTOs) {
		return false;
	}

	@Override
	public boolean renameTable(String tableName, long crcValue) {
		synchronized (this) {
		// The source is the temp name and the target is the regular name built from the same
		// tableName.
		String oldName = BluSyncSQLConstants.getTempBackupChunkTable(tableName);
		String newName = BluSyncSQLConstants.getBackupChunkTable(tableName);
		String sql = new StringBuilder(ALTER_TABLE).append(oldName).append(RENAME_TO).append(newName).toString();
		boolean isTableRenamed = false;
		statement = null;
		if (getConnection()) {
			try {
				statement = conn.prepareStatement(sql);
				// SQLite refuses to rename onto a name that already exists, which is the usual way
				// to reach the copy fallback below.
				statement.execute();

				isTableRenamed = true;
			} catch (SQLException exception) {
				logger.error("SQLException while renaming", exception.getMessage());
			} finally {
				closeConnection();
			}
		}
		// rename failed: copy the temp table's rows into the target table instead
		if (!isTableRenamed) {
			// A crcValue of 0 skips the CRC rewrite.
			if (crcValue != 0) {
				// The rewrite touches only rows already in the target table. Rows copied in
				// afterwards keep the crc_ value they had in the temp table.
				isTableRenamed = updateCRC32Value(crcValue, newName,
						isTableRenamed);
			}
			// The copy appends to the rows already in the target. SELECT * inserts by position, so
			// both tables need the same column order.
			String copySql = new StringBuilder("insert into ").append(
					newName)
					.append(" SELECT * FROM ").append(oldName).toString();
			isTableRenamed = false;
			statement = null;
			// closeConnection has already run in the rename's finally block, so a fresh connection
			// is needed for the copy.
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(copySql);
					statement.execute();
					isTableRenamed = true;
				} catch (SQLException exception) {
					logger.error("SQLException while copying the values",
							exception);
				} finally {

					// release resources
					closeConnection();
				}

			}

		}
		// True if the rename or, after a failed rename, the copy succeeded.
		return isTableRenamed;
		}
	}

	@Override
	public boolean updateCRC32Value(long crcValue, String tableName,
			boolean isTableRenamed) {
		synchronized (this) {
		// crcValue goes straight into the literal, so 42 gives checksum = 'crc_42'. Every matching
		// row is rewritten, not just one. In LIKE, _ matches any single character, so the pattern
		// covers any value made of crc, one more character and anything after that.
		String updateCRCValueSql = new StringBuilder("Update ").append(tableName)
				.append(" SET checksum = 'crc_")
				.append(crcValue).append("' WHERE ").append(" checksum LIKE 'crc_%'").toString();
		
		logger.debug(new StringBuilder("Update CRC query:").append(updateCRCValueSql).toString());
		
		statement = null;
		if (getConnection()) {
			try {
				statement = conn.prepareStatement(updateCRCValueSql);
				statement.execute();
				// On failure, the flag passed in by the caller is returned unchanged rather than
				// set to false.
				isTableRenamed = true;
			} catch (SQLException exception) {
				logger.error("SQLException while copying the values", exception);
			} finally {
				closeConnection();
			}

		}
		return isTableRenamed;
		}
	}

	@Override
	public String getCrc32Value(String tableName) {
		synchronized (this) {
		// The value is read from the temp table, not the regular one.
		String oldName = BluSyncSQLConstants.getTempBackupChunkTable(tableName);
		String updateCRCValueSql = new StringBuilder("select * from ").append(oldName)
				.append(" WHERE ").append(" checksum LIKE 'crc_%' limit 1").toString();
		logger.debug(new StringBuilder("Update CRC query:").append(updateCRCValueSql).toString());
		statement = null;
		ResultSet resultSet = null;
		// This stays "0" when there is no connection, no matching row or an SQL error.
		String crc32Value = "0";
		if (getConnection()) {
			try {
				statement = conn.prepareStatement(updateCRCValueSql);
				resultSet = statement.executeQuery();
				if (null != resultSet) {
					// Because of limit 1, this loop runs at most once.
					while (resultSet.next()) {
						// Any value the pattern matches has at least four characters, so
						// substring(4) cannot go out of range. A bare four-character value yields
						// an empty string.
						crc32Value = resultSet
								.getString("checksum");
						// For example, "crc_305419896" becomes "305419896".
						if (StringUtils.isNotEmpty(crc32Value)) {
							// strip the "crc_" prefix
							crc32Value = crc32Value.substring(4);
							logger.debug(new StringBuilder("CRc32 value:").append(crc32Value).toString());
						}
					}
				}

			} catch (SQLException exception) {
				logger.error("SQLException while copying the values", exception);
			} finally {

				// release resources
				closeConnection();
			}

		}
		return crc32Value;
		}

	}

	@Override
	public boolean isTableExists(String tableName, String tableType) {
		
		synchronized (this) {
		
		String tableNameFull = getTableNameFull(tableName, tableType);
		
		// The query only checks sqlite_master for a table entry of that name, so an existing table
		// with no rows still counts as existing.
		String sql ="SELECT name FROM sqlite_master WHERE type='table' AND name= '" + tableNameFull + "'";
		
		statement = null;
		ResultSet resultSet = null;
		boolean isExists = false;
		
		if (getConnection()) {
			try {
				statement = conn.prepareStatement(sql);
				resultSet = statement.executeQuery();
				if (resultSet != null && resultSet.next()) {
					isExists = true;
				}
			} catch (SQLException exception) {
				logger.error("SQLException while seelct from backup chunk table:",exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				if (resultSet != null) {
					try {
						resultSet.close();
					} catch (SQLException e) {
						logger.error(new StringBuilder(
								"SQLException while closing result set while seelct from backup chunk table :")
								.append(e).toString());
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					}
				}

				// release resources
				closeConnection();

			}
		}
		
		return isExists;
		
		}
	}

}
