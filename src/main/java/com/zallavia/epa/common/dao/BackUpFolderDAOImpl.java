/*
 * Reads and writes the backup-policy tables of a local SQL database through JDBC: backup folders
 * (BKFT), exceptions to exclusions, SQL backup folders, inclusions, schedules, gateways, scripts,
 * network throttling and network settings. Every method takes this object's monitor, opens the
 * inherited connection with getConnection and works through the inherited shared statement field,
 * so calls on one instance run one at a time. List inserts are sent in batches inside one
 * transaction. Several of them then call setTableId, which stores in TableIDs a hash of the device
 * UUID plus a comma string of the data, and getHashValueFoeTable reads that hash back by table
 * name. SQL and runtime errors inside the work are logged and reported as false, null or no change
 * rather than thrown.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.dao.BackUpFolderDAO;
import com.zallavia.epa.core.helper.ZallaviaStringUtils;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.InclusionTO;
import com.zallavia.epa.core.to.NWThrottlingTO;
import com.zallavia.epa.core.to.ScheduleTO;
import com.zallavia.epa.core.to.ScriptTo;
import com.zallavia.epa.helper.utils.MD5Generator;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackUpFolderDAOImpl extends BaseDAO implements BackUpFolderDAO {

	private Logger logger = LoggerFactory.getLogger(BackUpFolderDAOImpl.class);

	/**
	 * The URL goes to BaseDAO; insertGatewayNames later passes the inherited connectionURL to a
	 * second DAO so it can read the gateway table.
	 */
	public BackUpFolderDAOImpl(String connectionUrl) {
		super(connectionUrl);
	}

	private static final String VALUES_TWO_INPUTS = ") values(?,?);";
	private static final String VALUES_WITH_FOUR_PLACEHOLDERS = ") values(?,?,?,?);";
	private static final String VALUES = ") values(?,?);";
	private static final String DELETEFROM = "delete from ";
	private static final String DROP_TABLE = "drop table ";
	/**
	 * SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER is also the log text for throttling, inclusion,
	 * script, script-schedule, exception-list and SQL-folder inserts, so the message alone does
	 * not name the table that failed.
	 */
	private static final String SQLEXCEPTION_WHILE_CREATINGBACKUP = "SQLException while creating";
	private static final String SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER = "SQLException while inserting parent folder";

	/**
	 * Deletes every BKFT row with no where clause, so the table itself stays. The BKFT hash rows
	 * in TableIDs are left as they are, so they still describe the removed rows until a later
	 * insert appends a new hash.
	 */
	@Override
	public boolean clearTable() {
		synchronized (this) {
			String deleteStatement = new StringBuilder(DELETEFROM).append("BKFT").toString();
			boolean deleted = false;
			// Each method resets the shared statement before it opens a connection, so a statement
			// left over from an earlier call is not reused here.
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(deleteStatement);
					statement.execute();
					deleted = true;
				} catch (SQLException exception) {
					logger.error("SQLException while deleting  from backp table", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return deleted;
		}

	}

	/**
	 * Runs the stored table definition. Returns false when no connection opens or the statement
	 * fails; the error log gets only the exception message, and the full exception goes to trace.
	 */
	@Override
	public boolean createBackUpTable() {
		synchronized (this) {
			String createTableQuery = BluSyncSQLConstants.CREATE_BACKUP_FOLDER_TABLE_QUERY;
			boolean created = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(createTableQuery);
					statement.execute();
					created = true;
				} catch (SQLException exception) {
					logger.trace(exception + "");
					logger.error("SQLException while creating Backup table ", exception.getMessage());
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return created;
		}
	}

	/**
	 * Same pattern as createBackUpTable, but a failure also prints the stack trace to standard
	 * error before it is logged.
	 */
	@Override
	public boolean createHashTable() {
		synchronized (this) {
			String createTableQuery = BluSyncSQLConstants.CREATE_HASH_TABLE_QUERY;
			boolean created = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(createTableQuery);
					statement.execute();
					created = true;
				} catch (SQLException exception) {
					exception.printStackTrace();
					logger.trace(exception + "");
					logger.error("SQLException while creating hash table", exception.getMessage());
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return created;
		}
	}

	/**
	 * Returns null when no connection opens or the query fails. Returns an empty map when the
	 * table has no rows. Otherwise returns a map with only the keys extensionName and filterType.
	 * Rows of the same filter type add their extensions to one comma-separated extensionName, as
	 * FilesBeSkippedAsPerPolicy splits it; a row of another filter type replaces the rows before it.
	 */
	@Override
	public Map<String, String> getInclusionExtensions() {
		synchronized (this) {
			String selectStatement = new StringBuilder("select * from ").append("INCLUSIONS")
					.toString();
			Map<String, String> filterMap = null;
			statement = null;
			ResultSet rs = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(selectStatement);
					rs = statement.executeQuery();
					if (rs != null) {
						filterMap = new HashMap<String, String>();
						while (rs.next()) {
							// String.valueOf turns a null extensionName into the text "null",
							// which is then stored and joined like any other extension.
							String extensionName = String.valueOf(rs.getString("extensionName"));
							String filterType = rs.getString("filterType");
							// Example: rows (jpg, include), (png, include), (doc, exclude) in that
							// order give extensionName "jpg" and then "jpg,png", and the third row
							// resets the map to extensionName "doc" with filterType "exclude".
							if (filterMap.containsKey("extensionName") && Objects.equals(filterMap.get("filterType"), filterType)) {
								extensionName = filterMap.get("extensionName") + "," + extensionName;
							}
							filterMap.put("extensionName", extensionName);
							filterMap.put("filterType", filterType);
						}
					}
				} catch (SQLException exception) {
					logger.error("SQLException while selecting from Inclusions ", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (rs != null) {
						try {
							rs.close();
						} catch (SQLException e) {
							logger.error(
									"SQLException while closing result set for geting Previous Image Table Name" + e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}

			}
			return filterMap;

		}
	}

	/**
	 * Returns null when no connection opens or executeQuery itself fails. The list is created only
	 * after the query succeeds, so an error while stepping through rows returns the rows read so
	 * far. Each TO carries the row id, which updateAll uses as its key.
	 */
	@Override
	public List<BackupFolderTO> getAllFolderToBackUpFiles() {
		synchronized (this) {
			String selectStmt = new StringBuilder("select * from ").append("BKFT").toString();
			List<BackupFolderTO> files = null;
			statement = null;
			ResultSet rs = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(selectStmt);
					rs = statement.executeQuery();
					files = new ArrayList<BackupFolderTO>();
					if (rs != null) {
						while (rs.next()) {
							BackupFolderTO backupFolderTO = new BackupFolderTO();
							String filePath = rs.getString("completefolderpath");
							long lastSyncTime = rs.getLong("lastBackup");
							int id = rs.getInt("id");
							String createdBy = rs.getString("createdBy");
							String policyName = rs.getString("policyGroupName");
							backupFolderTO.setFolderPath(filePath);
							backupFolderTO.setLastSyncTime(lastSyncTime);
							backupFolderTO.setId(id);
							backupFolderTO.setCreateBy(createdBy);
							backupFolderTO.setPolicyName(policyName);
							files.add(backupFolderTO);

						}
					}
				} catch (SQLException exception) {
					logger.error("SQLException while selcting from backup", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (rs != null) {
						try {
							rs.close();
						} catch (SQLException e) {
							logger.error("SQLException while closing result set for geting folders to backup" + e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}

			}
			return files;
		}
	}

	@Override
	public boolean insertAParentFolder(BackupFolderTO file) {
		synchronized (this) {
			String insertStmtQuery = new StringBuilder("insert into ").append("BKFT")
					.append("(completefolderpath,lastBackup,createdBy,policyGroupName")
					.append(VALUES_WITH_FOUR_PLACEHOLDERS).toString();
			boolean inserted = false;
			statement = null;
			StringBuilder strBuilder = new StringBuilder();
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(insertStmtQuery);
					statement.setString(1, file.getFolderPath());
					statement.setLong(2, file.getLastSyncTime());
					statement.setString(3, file.getCreateBy());
					statement.setString(4, file.getPolicyName());
					statement.execute();
					// The connection is closed before the listing because
					// getAllFolderToBackUpFiles opens and closes its own through the same
					// inherited fields. The monitor is reentrant, so that nested synchronized call
					// does not block.
					closeConnection();
					// The hashed text is built from every BKFT row, as HashChecker builds it.
					ZallaviaStringUtils.createCommaSeparatedStringForBackupFolderToList(strBuilder,
							getAllFolderToBackUpFiles());
					// setTableId opens yet another connection. Its boolean result is ignored, so a
					// failed hash insert is only logged there, and this method still reports true.
					setTableId(strBuilder, "BKFT");
					inserted = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return inserted;
		}
	}

	/**
	 * Batch-inserts folder rows in one transaction, then appends a BKFT hash built from the passed
	 * list only. By contrast, insertAParentFolder hashes every BKFT row, so after appending to a
	 * non-empty table the hash written here covers only the new rows.
	 */
	public boolean insertListOfBackupFolders(List<BackupFolderTO> backupFolderList) {
		synchronized (this) {
			String insertStmtQuery = new StringBuilder("insert into ").append("BKFT")
					.append("(completefolderpath,lastBackup,createdBy,policyGroupName")
					.append(VALUES_WITH_FOUR_PLACEHOLDERS).toString();

			boolean insrted = false;
			statement = null;
			StringBuilder strBuilder = new StringBuilder();
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(insertStmtQuery);
					int recordCount = 0;
					int listsize = backupFolderList.size();
					logger.debug("backupFolderList......." + backupFolderList.size());
					// Autocommit is off, so every batch below becomes visible at the single
					// commit. If an exception comes first, commit is never reached.
					conn.setAutoCommit(false);
					statement = conn.prepareStatement(insertStmtQuery);
					while (recordCount < listsize) {
						statement.setString(1, backupFolderList.get(recordCount).getFolderPath());
						statement.setLong(2, backupFolderList.get(recordCount).getLastSyncTime());
						statement.setString(3, backupFolderList.get(recordCount).getCreateBy());
						statement.setString(4, backupFolderList.get(recordCount).getPolicyName());
						logger.debug(
								"backupFolderList folderpath......." + backupFolderList.get(recordCount).getFolderPath());
						statement.addBatch();
						// The flush test fires at recordCount 0, 1000, 2000 and so on, so the
						// first executeBatch sends one row and later ones send 1000 each. The
						// executeBatch after the loop sends the rest. Example: 2500 rows go out as
						// 1, 1000, 1000 and then 499.
						if (recordCount % 1000 == 0) {
							logger.debug("Inside recordCount reach 1000...");
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					statement.executeBatch();
					conn.commit();
					// Closed before hashing because setTableId needs to open its own connection on
					// the shared fields.
					closeConnection();
					ZallaviaStringUtils.createCommaSeparatedStringForBackupFolderToList(strBuilder, backupFolderList);
					setTableId(strBuilder, "BKFT");
					insrted = true;
				} catch (SQLException exception) {
					logger.error("SQLException while inserting list of parent folders", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}

			}
			return insrted;
		}

	}

	/**
	 * All six throttling values are bound as strings, whatever their meaning. No TableIDs hash is
	 * written for this table.
	 */
	@Override
	public boolean insertNetworkThrottling(NWThrottlingTO nwThrottlingTO) {
		synchronized (this) {
			String insertStmtQuery = new StringBuilder("insert into ").append("NETWORKTHROTTLING")
					.append("(NTName,maxSpeed,uploadSpeed,downloadSpeed,startTime,endTime")
					.append(") values(?,?,?,?,?,?);").toString();
			boolean inserted = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(insertStmtQuery);
					statement.setString(1, nwThrottlingTO.getNwName());
					statement.setString(2, nwThrottlingTO.getMaxSpeed());
					statement.setString(3, nwThrottlingTO.getUploadSpeed());
					statement.setString(4, nwThrottlingTO.getDownloadSpeed());
					statement.setString(5, nwThrottlingTO.getStartTime());
					statement.setString(6, nwThrottlingTO.getEndTime());
					statement.execute();
					inserted = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return inserted;
		}
	}

	/**
	 * Batch-inserts schedules with the same flush pattern and single commit as
	 * insertListOfBackupFolders. It then appends a SCHEDULES hash built from the passed list. An
	 * empty list commits nothing, but it still hashes the device UUID with an empty text.
	 */
	@Override
	public boolean insertSchedules(List<ScheduleTO> scheduleTOList) {
		synchronized (this) {
			String insertStmtQuery = new StringBuilder("insert into ").append("SCHEDULES").append(
					"(scheduleName,startTime,dayArray,backupType,containerName" + ") values(?,?,?,?,?);")
					.toString();

			statement = null;
			boolean inserted = false;
			StringBuilder strBuilder = new StringBuilder();
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(insertStmtQuery);
					int recordCount = 0;
					int listsize = scheduleTOList.size();
					conn.setAutoCommit(false);
					while (recordCount < listsize) {
						statement.setString(1, scheduleTOList.get(recordCount).getScheduleName());
						statement.setString(2, scheduleTOList.get(recordCount).getStartTime());
						statement.setString(3, scheduleTOList.get(recordCount).getDayArray());
						statement.setString(4, scheduleTOList.get(recordCount).getBackupType());
						statement.setString(5, scheduleTOList.get(recordCount).getContainerName());
						statement.addBatch();
						if (recordCount % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					statement.executeBatch();
					conn.commit();
					closeConnection();
					ZallaviaStringUtils.createCommaSeparatedStringForScheduleTOList(strBuilder, scheduleTOList);
					setTableId(strBuilder, "SCHEDULES");

					inserted = true;
				} catch (SQLException exception) {
					logger.error("SQLException while inserting Schedules", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return inserted;
		}
	}

	/**
	 * Batch-inserts inclusion rows in one transaction, then appends an INCLUSIONS hash built from
	 * the passed list. A null list throws inside the try, is logged as a runtime error, and yields
	 * false.
	 */
	@Override
	public boolean insertInclusions(List<InclusionTO> inclusionTOList) {
		synchronized (this) {
			String insertStmtQuery = new StringBuilder("insert into ").append("INCLUSIONS")
					.append("(filterName,extensionName,policyGroupName,filterType")
					.append(VALUES_WITH_FOUR_PLACEHOLDERS).toString();
			boolean inserted = false;
			statement = null;
			StringBuilder strBuilder = new StringBuilder();
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(insertStmtQuery);
					int recordCount = 0;
					int listsize = inclusionTOList.size();
					conn.setAutoCommit(false);
					while (recordCount < listsize) {
						statement.setString(1, inclusionTOList.get(recordCount).getFilterName());
						statement.setString(2, inclusionTOList.get(recordCount).getExtensionName());
						statement.setString(3, inclusionTOList.get(recordCount).getPolicyName());
						statement.setString(4, inclusionTOList.get(recordCount).getFilterType());
						statement.addBatch();
						if (recordCount % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					statement.executeBatch();
					conn.commit();
					closeConnection();
					ZallaviaStringUtils.createCommaSeparatedStringForInclusionTOList(strBuilder, inclusionTOList);
					setTableId(strBuilder, "INCLUSIONS");

					inserted = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return inserted;
		}
	}

	/**
	 * Only the path and lastBackup columns are bound, so createdBy and policyGroupName are not
	 * given. Unlike the other BKFT inserts, no TableIDs hash follows, and the connection is closed
	 * only in finally.
	 */
	@Override
	public boolean insertListOfParentFoldersToTable(List<BackupFolderTO> files) {
		synchronized (this) {
			String insertStmtQuery = new StringBuilder("insert into ").append("BKFT")
					.append("(completefolderpath,lastBackup").append(VALUES_TWO_INPUTS).toString();
			boolean insrted = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(insertStmtQuery);
					int recordCount = 0;
					int listsize = files.size();
					conn.setAutoCommit(false);
					while (recordCount < listsize) {
						statement.setString(1, files.get(recordCount).getFolderPath());
						statement.setLong(2, files.get(recordCount).getLastSyncTime());
						statement.addBatch();
						if (recordCount % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					statement.executeBatch();
					conn.commit();

					insrted = true;
				} catch (SQLException exception) {
					logger.error("SQLException while inserting list of parent folders", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return insrted;
		}
	}

	@Override
	public boolean removeAParentFolder(BackupFolderTO file) {
		String deleteStmtQuery = new StringBuilder(DELETEFROM).append("BKFT")
				.append(" where completefolderpath= ?;").toString();
		StringBuilder strBuilder = new StringBuilder();
		// Matches BKIT rows whose filepath equals the folder exactly or starts with the folder
		// plus the separator. For a folder path P, this removes P and every P-separator-something
		// row, but not a sibling such as P followed by "2".
		strBuilder.append(DELETEFROM).append("BKIT").append(" where filepath like ? or filepath like ?;");
		String deleteStmtQuery2 = strBuilder.toString();
		synchronized (this) {
			boolean deleted = false;
			statement = null;
			PreparedStatement statement2 = null;
			if (getConnection()) {
				try {
					// Both deletes run in one transaction. Commit is reached only when both
					// succeed, so the folder and its item rows are meant to leave together.
					conn.setAutoCommit(false);
					statement = conn.prepareStatement(deleteStmtQuery);
					statement.setString(1, file.getFolderPath());
					statement.execute();
					statement2 = conn.prepareStatement(deleteStmtQuery2);
					statement2.setString(1, file.getFolderPath());
					statement2.setString(2, file.getFolderPath() + StringLiterals.FILE_SEPARATOR + "%");
					statement2.execute();
					conn.commit();
					deleted = true;
				} catch (SQLException exception) {
					logger.trace(exception + "");
					logger.error("SQLException while deleting parent folder", exception.getMessage());
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					// statement2 is a local statement that the shared-field cleanup does not know
					// about, so it is closed here before the connection.
					if (statement2 != null)
						try {
							statement2.close();
						} catch (SQLException e) {
							logger.trace(e + "");
							logger.error("SQLException while deleting parent folder", e.getMessage());
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					closeConnection();
				}
			}
			return deleted;
		}

	}

	/**
	 * Deletes BKFT rows by exact path, with the same batch flush pattern and single commit. Unlike
	 * removeAParentFolder, it does not touch BKIT and does not refresh any hash.
	 */
	@Override
	public boolean removeListOfFolderFromTable(List<BackupFolderTO> files) {
		synchronized (this) {
			String deleteStmtQuery = new StringBuilder(DELETEFROM).append("BKFT")
					.append(" where completefolderpath=?;").toString();
			boolean removed = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(deleteStmtQuery);
					int recordCount = 0;
					int listsize = files.size();
					conn.setAutoCommit(false);
					while (recordCount < listsize) {
						statement.setString(1, files.get(recordCount).getFolderPath());
						statement.addBatch();
						if (recordCount % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					statement.executeBatch();
					conn.commit();
					removed = true;
				} catch (SQLException exception) {
					logger.error("SQLException while removeListOfFolderFromTable", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return removed;
		}

	}

	/**
	 * Sets lastBackup by row id, so each TO must carry the id read by getAllFolderToBackUpFiles.
	 * An id that matches no row changes nothing. The method returns nothing, so a failure shows
	 * only in the log.
	 */
	@Override
	public void updateAll(List<BackupFolderTO> files) {
		synchronized (this) {
			String updateStmtQuery = new StringBuilder("update ").append("BKFT")
					.append(" set lastBackup=? where id=?;").toString();
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(updateStmtQuery);
					int recordCount = 0;
					int listsize = files.size();
					conn.setAutoCommit(false);
					while (recordCount < listsize) {
						statement.setLong(1, files.get(recordCount).getLastSyncTime());
						statement.setInt(2, files.get(recordCount).getId());
						statement.addBatch();
						if (recordCount % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					statement.executeBatch();
					conn.commit();

				} catch (SQLException exception) {
					logger.error("SQLException while updateAll", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}

		}

	}

	/**
	 * Batch-inserts gateways in one transaction, then stores a TableIDs hash for GATEWAYLIST built
	 * from every row of the table (backup and sync gateways), the list HashChecker hashes.
	 */
	@Override
	public boolean insertGatewayNames(List<GatewayTO> gatewayTOList) {
		synchronized (this) {
			String insertStmtQuery = new StringBuilder("insert into ").append("GATEWAYLIST")
					.append("(GatewayName,Type,policyGroupName,ProductType")
					.append(VALUES_WITH_FOUR_PLACEHOLDERS).toString();
			boolean inserted = false;
			statement = null;
			StringBuilder strBuilder = new StringBuilder();
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(insertStmtQuery);
					int recordCount = 0;
					int listsize = gatewayTOList.size();
					conn.setAutoCommit(false);
					while (recordCount < listsize) {
						statement.setString(1, gatewayTOList.get(recordCount).getGatewayName());
						statement.setString(2, gatewayTOList.get(recordCount).getType());
						statement.setString(3, gatewayTOList.get(recordCount).getPolicyName());
						statement.setString(4, gatewayTOList.get(recordCount).getProductType());
						statement.addBatch();
						if (recordCount % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					statement.executeBatch();
					conn.commit();
					// The batch connection is closed first because the second DAO's getGatewayList
					// and then setTableId each open their own connection.
					closeConnection();
					ZallaviaStringUtils.createCommaSeparatedGatewayTOList(strBuilder,
							new BackupPolicyDAOImpl(connectionURL).getGatewayList(null));
					setTableId(strBuilder, "GATEWAYLIST");

					inserted = true;

				} catch (SQLException exception) {
					logger.error("SQLException while insert parent folder", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return inserted;
		}
	}

	/**
	 * Appends a TableIDs row for tableName that holds the hash of the device UUID, a comma and the
	 * given text. Example: UUID U and text "a,b" hash the string "U,a,b". It inserts rather than
	 * updates, so repeated calls leave several rows under one name. Callers must close their own
	 * connection first, because this opens and closes one on the same fields.
	 */
	private boolean setTableId(StringBuilder stringBuilder, String tableName) throws SQLException {
		synchronized (this) {
			String hashValue;
			StringBuilder stringBuilder2 = new StringBuilder();
			stringBuilder2.append(SettingHelper.getDeviceUUId()).append(",").append(stringBuilder.toString());
			String stringToEncrypt = stringBuilder2.toString();
			hashValue = MD5Generator.getSHA1hash(stringToEncrypt);
			logger.debug("String of policyyyyy............" + stringToEncrypt + "\nsha value:" + hashValue);
			boolean inserted = false;
			try {
				String insertStmtQuery = new StringBuilder("insert into ").append("TableIDs")
						.append("(TableName,tableId").append(VALUES).toString();
				statement = null;
				if (getConnection()) {
					try {
						statement = conn.prepareStatement(insertStmtQuery);
						statement.setString(1, tableName);
						statement.setString(2, hashValue);
						statement.execute();
						statement.close();
						inserted = true;
					} catch (SQLException e) {
						logger.error("SQLException while Detaching Image Table", e);
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					} finally {
						closeConnection();
					}
				}
			} catch (Exception e) {
				logger.error("Error in getting the  connection ", e);
			}
			return inserted;
		}
	}

	/**
	 * Sets HitTime on every GATEWAYLIST row with that gateway name, using a one-row batch in its
	 * own transaction. Failures are only logged.
	 */
	@Override
	public void updateHitTime(GatewayTO gatewayTO) {
		synchronized (this) {
			String updateStmtQuery = new StringBuilder("update ").append("GATEWAYLIST")
					.append(" set HitTime=? where GatewayName=?;").toString();
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(updateStmtQuery);
					conn.setAutoCommit(false);
					statement.setLong(1, gatewayTO.getHitTime());
					statement.setString(2, gatewayTO.getGatewayName());
					statement.addBatch();
					statement.executeBatch();
					conn.commit();
				} catch (SQLException exception) {
					logger.error("SQLException while updating Privacy gateway", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
		}
	}

	/**
	 * Creates the callout script table from its stored definition. Failures log only the exception
	 * message at error level.
	 */
	public boolean createCalloutScriptTable() {
		synchronized (this) {

			String createTableQuery = BluSyncSQLConstants.CREATE_CALLOUT_SCRIPT_TABLE_QUERY;
			boolean created = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(createTableQuery);
					statement.execute();
					created = true;
				} catch (SQLException exception) {
					logger.trace(exception + "");
					logger.error(SQLEXCEPTION_WHILE_CREATINGBACKUP, exception.getMessage());
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return created;
		}

	}

	/**
	 * Inserts one SCRIPTS row; the arguments are stored as their toString text. Null arguments
	 * raise a runtime exception that is logged, and the method returns false.
	 */
	public boolean insertScripts(ScriptTo scriptTo) {
		synchronized (this) {
			String insertStmtQuery = new StringBuilder("insert into ").append("SCRIPTS")
					.append("(scriptname,type,arguments,timestamp").append(VALUES_WITH_FOUR_PLACEHOLDERS).toString();
			boolean inserted = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(insertStmtQuery);
					statement.setString(1, scriptTo.getScriptName());
					statement.setString(2, scriptTo.getScriptType());
					statement.setString(3, scriptTo.getScriptArgs().toString());
					statement.setString(4, scriptTo.getScriptTimestamp());
					statement.execute();
					inserted = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return inserted;
		}
	}

	/**
	 * Creates the script schedule table from its stored definition, using the same pattern as the
	 * other create methods.
	 */
	public boolean createFullBackupScheduleTable() {
		synchronized (this) {

			String createTableQuery = BluSyncSQLConstants.CREATE_FULL_BACKUP_SCHEDULES_TABLE_QUERY;
			boolean created = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(createTableQuery);
					statement.execute();
					created = true;
				} catch (SQLException exception) {
					logger.trace(exception + "");
					logger.error(SQLEXCEPTION_WHILE_CREATINGBACKUP, exception.getMessage());
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}

			return created;
		}

	}

	/**
	 * Always writes id 1, so every call targets the same id with the given schedules text.
	 */
	public boolean insertFullBackupSchedule(String scriptSchedules) {
		synchronized (this) {
			String insertStmtQuery = new StringBuilder("insert into ").append("SCRIPTSCHEDULE")
					.append(" (id , schedules)").append(VALUES).toString();
			boolean inserted = false;
			statement = null;

			if (getConnection()) {
				try {
					statement = conn.prepareStatement(insertStmtQuery);
					statement.setInt(1, 1);
					statement.setString(2, scriptSchedules);
					// execute() reports whether a result set came back, which an insert never does
					statement.execute();
					inserted = true;
				} catch (SQLException exception) {
					logger.trace(exception + "");
					logger.error(SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER, exception.getMessage());
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return inserted;
		}
	}

	/**
	 * Returns the stored hash for tableName. It returns null when no row exists, no connection
	 * opens, or the query fails.
	 */
	public String getHashValueFoeTable(String tableName) {
		synchronized (this) {
			String selectStmtQuery = new StringBuilder("select tableId").append(" from ")
					.append("TableIDs").append(" where TableName = ?;").toString();
			// This re-enters the monitor already held by the outer block, so it adds no further
			// locking.
			synchronized (this) {
				logger.debug("Query>>>>>>" + selectStmtQuery + "  tableName" + tableName);
				String hashValue = null;

				ResultSet rs = null;
				boolean status = getConnection();
				if (status == true) {
					try {
						statement = conn.prepareStatement(selectStmtQuery);
						statement.setString(1, tableName);
						rs = statement.executeQuery();
						// Because setTableId appends rows, one name can have several rows. The
						// loop keeps the value from the last row the query returns.
						while (rs != null && rs.next()) {
							hashValue = rs.getString("tableId");
							logger.debug(" hash value for table " + tableName + " is:" + hashValue);
						}
					} catch (SQLException e) {
						logger.trace(e + "");
						logger.error("Exception wile getting table id:" + e.getMessage());
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					} finally {
						if (rs != null) {
							try {
								rs.close();
							} catch (SQLException e) {
								logger.error("Exception while getting table id:" + e);
							} catch (RuntimeException e) {
								logger.error("Runtime Exception...", e);
							}
						}
						closeConnection();
					}

				}
				return hashValue;
			}
		}
	}

	/**
	 * Removes BKFT completely, unlike clearTable. The BKFT methods then fail and return false or
	 * null until createBackUpTable runs again.
	 */
	@Override
	public boolean dropTable() {
		String dropTableQuery = new StringBuilder(DROP_TABLE).append("BKFT").toString();
		boolean dropped = false;
		synchronized (this) {
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(dropTableQuery);
					statement.execute();
					dropped = true;
				} catch (SQLException exception) {
					logger.error("SQLException while dropping   backup table", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return dropped;
		}
	}

	/**
	 * Drops the exceptions-to-exclusions table. Returns true only if the statement ran; its
	 * TableIDs rows are left in place.
	 */
	public boolean dropExceptionToExclusionTable() {
		String dropTableQuery = new StringBuilder(DROP_TABLE).append("exceptionsToExclusions")
				.toString();
		boolean dropped = false;
		synchronized (this) {
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(dropTableQuery);
					statement.execute();
					dropped = true;
				} catch (SQLException exception) {
					logger.error("SQLException while dropping   backup table", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return dropped;
		}
	}

	/**
	 * Drops the SQL backup folder table, with the same result rules as the other drop methods.
	 */
	public boolean dropSQLBackupFOldersTable() {
		String dropTableQuery = new StringBuilder(DROP_TABLE).append("SQLBackupFolders").toString();
		boolean dropped = false;
		synchronized (this) {
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(dropTableQuery);
					statement.execute();
					dropped = true;
				} catch (SQLException exception) {
					logger.error("SQLException while dropping   backup table", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return dropped;
		}
	}

	/**
	 * Adds the policyGroupName column to BKFT. It returns true whenever a connection opens, even
	 * when the ALTER fails; that failure is logged only at info level.
	 */
	@Override
	public boolean alterTable() {
		synchronized (this) {
			statement = null;
			boolean altered = false;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement("ALTER table BKFT ADD COLUMN policyGroupName TEXT;");
					statement.execute();
					statement.close();
				} catch (SQLException e) {
					logger.trace(e + "");
					logger.info("ALTER table TABLE_NAME_SCHEDULES ADD COLUMN COLUMN_BP_GROUP_NAME" + e.getMessage());
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				}
				return true;
			} else {
				return altered;
			}
		}

	}

	/**
	 * Batch-inserts exception folders with the same flush pattern and single commit, then appends
	 * a hash built from the passed list. Catching Exception means any failure is logged with its
	 * message only and yields false.
	 */
	@Override
	public boolean insertIntoExceptionsToExclusions(List<BackupFolderTO> exceptionsToExclusionFolderList) {
		synchronized (this) {
			statement = null;
			String insertStatement = new StringBuilder("insert into ")
					.append("exceptionsToExclusions")
					.append("(completefolderpath,lastBackup,createdBy,policyGroupName").append(VALUES_WITH_FOUR_PLACEHOLDERS)
					.toString();
			boolean inserted = false;
			StringBuilder strBuilder = new StringBuilder();
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(insertStatement);
					int recordCount = 0;
					int listsize = exceptionsToExclusionFolderList.size();
					logger.debug("exceptionsToExclusionFolderList......." + exceptionsToExclusionFolderList.size());
					conn.setAutoCommit(false);
					statement = conn.prepareStatement(insertStatement);
					while (recordCount < listsize) {
						statement.setString(1, exceptionsToExclusionFolderList.get(recordCount).getFolderPath());
						statement.setLong(2, exceptionsToExclusionFolderList.get(recordCount).getLastSyncTime());
						statement.setString(3, exceptionsToExclusionFolderList.get(recordCount).getCreateBy());
						statement.setString(4, exceptionsToExclusionFolderList.get(recordCount).getPolicyName());
						logger.debug("backupFolderList folderpath......."
								+ exceptionsToExclusionFolderList.get(recordCount).getFolderPath());
						statement.addBatch();
						if (recordCount % 1000 == 0) {
							logger.debug("Inside recordCount reach 1000...");
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					statement.executeBatch();
					conn.commit();
					closeConnection();
					ZallaviaStringUtils.createCommaSeparatedExceptionsToExclusionList(strBuilder, exceptionsToExclusionFolderList);
					setTableId(strBuilder, "exceptionsToExclusions");
					inserted = true;
				} catch (Exception e) {
					e.printStackTrace();
					logger.error(SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER, e.getMessage());
				} finally {
					closeConnection();
				}

			}
			return inserted;
		}
	}

	/**
	 * Same flow as insertIntoExceptionsToExclusions but for SQLBackupFolders. It reuses the
	 * exceptions-to-exclusions formatter because both lists hold BackupFolderTO rows with the same
	 * columns.
	 */
	public boolean insertIntoSQLBAckupFolders(List<BackupFolderTO> sqlBackupFolderList) {
		synchronized (this) {
			statement = null;
			String insertStatement = new StringBuilder("insert into ")
					.append("SQLBackupFolders")
					.append("(completefolderpath,lastBackup,createdBy,policyGroupName").append(VALUES_WITH_FOUR_PLACEHOLDERS)
					.toString();
			boolean inserted = false;
			StringBuilder strBuilder = new StringBuilder();
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(insertStatement);
					int recordCount = 0;
					int listsize = sqlBackupFolderList.size();
					logger.debug("sqlBackupFolderList......." + sqlBackupFolderList.size());
					conn.setAutoCommit(false);
					statement = conn.prepareStatement(insertStatement);
					while (recordCount < listsize) {
						statement.setString(1, sqlBackupFolderList.get(recordCount).getFolderPath());
						statement.setLong(2, sqlBackupFolderList.get(recordCount).getLastSyncTime());
						statement.setString(3, sqlBackupFolderList.get(recordCount).getCreateBy());
						statement.setString(4, sqlBackupFolderList.get(recordCount).getPolicyName());
						logger.debug("backupFolderList folderpath......."
								+ sqlBackupFolderList.get(recordCount).getFolderPath());
						statement.addBatch();
						if (recordCount % 1000 == 0) {
							logger.debug("Inside recordCount reach 1000...");
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					statement.executeBatch();
					conn.commit();
					closeConnection();
					ZallaviaStringUtils.createCommaSeparatedExceptionsToExclusionList(strBuilder, sqlBackupFolderList);
					setTableId(strBuilder, "SQLBackupFolders");
					inserted = true;
				} catch (Exception e) {
					e.printStackTrace();
					logger.error(SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER, e.getMessage());
				} finally {
					closeConnection();
				}

			}
			return inserted;
		}
	}

	/**
	 * Reads exceptionsToExclusions with the same null and partial-list rules as
	 * getAllFolderToBackUpFiles.
	 */
	@Override
	public List<BackupFolderTO> getAllExceptionsToExclusions() {
		synchronized (this) {
			String selectStmt = new StringBuilder("select * from ").append("exceptionsToExclusions").toString();
			List<BackupFolderTO> files = null;
			statement = null;
			ResultSet rs = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(selectStmt);
					rs = statement.executeQuery();
					files = new ArrayList<BackupFolderTO>();
					if (rs != null) {
						while (rs.next()) {
							BackupFolderTO backupFolderTO = new BackupFolderTO();
							String filePath = rs.getString("completefolderpath");
							long lastSyncTime = rs.getLong("lastBackup");
							int id = rs.getInt("id");
							String createdBy = rs.getString("createdBy");
							String policyName = rs.getString("policyGroupName");
							backupFolderTO.setFolderPath(filePath);
							backupFolderTO.setLastSyncTime(lastSyncTime);
							backupFolderTO.setId(id);
							backupFolderTO.setCreateBy(createdBy);
							backupFolderTO.setPolicyName(policyName);
							files.add(backupFolderTO);

						}
					}
				} catch (SQLException exception) {
					logger.error("SQLException while selcting from backup", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (rs != null) {
						try {
							rs.close();
						} catch (SQLException e) {
							logger.error("SQLException while closing result set for geting folders to backup" + e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}

			}
			return files;
		}
	}

	/**
	 * Reads SQLBackupFolders with the same null and partial-list rules as
	 * getAllFolderToBackUpFiles.
	 */
	@Override
	public List<BackupFolderTO> getAllSqlBackupFolders() {
		synchronized (this) {
			String selectStmt = new StringBuilder("select * from ").append("SQLBackupFolders").toString();
			List<BackupFolderTO> files = null;
			statement = null;
			ResultSet rs = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(selectStmt);
					rs = statement.executeQuery();
					files = new ArrayList<BackupFolderTO>();
					if (rs != null) {
						while (rs.next()) {
							BackupFolderTO backupFolderTO = new BackupFolderTO();
							String filePath = rs.getString("completefolderpath");
							long lastSyncTime = rs.getLong("lastBackup");
							int id = rs.getInt("id");
							String createdBy = rs.getString("createdBy");
							String policyName = rs.getString("policyGroupName");
							backupFolderTO.setFolderPath(filePath);
							backupFolderTO.setLastSyncTime(lastSyncTime);
							backupFolderTO.setId(id);
							backupFolderTO.setCreateBy(createdBy);
							backupFolderTO.setPolicyName(policyName);
							files.add(backupFolderTO);

						}
					}
				} catch (SQLException exception) {
					logger.error("SQLException while selcting from backup", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (rs != null) {
						try {
							rs.close();
						} catch (SQLException e) {
							logger.error("SQLException while closing result set for geting folders to backup" + e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}

			}
			return files;
		}
	}

	/**
	 * Drops the NETWORKSETTINGS table if it is there. Returns true only if the statement ran.
	 */
	public boolean dropNetworkSettingsTable() {
		// DROP_TABLE plus this suffix gives "drop table if exists NETWORKSETTINGS", so a missing
		// table does not count as an error.
		String dropTableQuery = new StringBuilder(DROP_TABLE).append("if exists NETWORKSETTINGS").toString();
		boolean dropped = false;
		synchronized (this) {
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(dropTableQuery);
					statement.execute();
					dropped = true;
				} catch (SQLException exception) {
					logger.error("SQLException while dropping network settings table", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return dropped;
		}
	}

	/**
	 * Stores the comma list of selected networks as one NETWORKSETTINGS row.
	 */
	public boolean insertNetworkSettings(String networkNames) {
		// Each call adds one more row and keeps the earlier ones, and getAllNetworkSettings joins
		// all of them.
		synchronized (this) {
			String insertStmtQuery = "insert into NETWORKSETTINGS (networkName) values(?);";
			boolean inserted = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(insertStmtQuery);
					statement.setString(1, networkNames);
					statement.execute();
					inserted = true;
				} catch (SQLException exception) {
					logger.error("SQLException while inserting network settings", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return inserted;
		}
	}

	/**
	 * Returns the stored networks as one comma list (rows joined with ", "), or null when the
	 * table is missing or empty.
	 */
	public String getAllNetworkSettings() {
		synchronized (this) {
			String selectStmt = "select networkName from NETWORKSETTINGS";
			List<String> names = new ArrayList<String>();
			statement = null;
			ResultSet rs = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(selectStmt);
					rs = statement.executeQuery();
					// Example: rows "Home" and "Office,Guest" come back as "Home, Office,Guest".
					// If an error occurs before any row is read, the list stays empty and the
					// method returns null.
					while (rs.next()) {
						names.add(rs.getString("networkName"));
					}
				} catch (SQLException exception) {
					logger.error("SQLException while reading network settings", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (rs != null) {
						try {
							rs.close();
						} catch (SQLException e) {
							logger.error("SQLException while closing network settings result set" + e);
						}
					}
					closeConnection();
				}
			}
			return names.isEmpty() ? null : String.join(", ", names);
		}
	}
}
