/*
 * Creates, alters, fills, reads and clears the SYNC_POLICY, INCLUSIONS and SHARE tables that hold
 * sync policy settings, and removes the SYNC rows of GATEWAYLIST and EBMS from a separate backup
 * database. Every method works inside synchronized(this) because all of them share the inherited
 * conn and statement fields. Each method proceeds only when getConnection reports true, runs its
 * statements, and calls closeConnection in a finally block. Errors are logged rather than thrown,
 * so callers learn of failure only through a false result, a null result or an incomplete result.
 * The insert queries name the nwThrottleSpeed and filterType columns, which alterTable adds to
 * tables that lack them.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.dao.SyncPolicyDAO;
import com.zallavia.epa.core.to.InclusionTO;
import com.zallavia.epa.core.to.ShareDetailsTo;
import com.zallavia.epa.core.to.SyncPolicyTo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncPolicyDAOImpl extends BaseDAO implements SyncPolicyDAO {
	private Logger logger = org.slf4j.LoggerFactory.getLogger(SyncPolicyDAOImpl.class);

	private static final String SQLEXCEPTON_WHILE_CREATING_SYNC_POLICYTABLE = "sql exception creating sync policy table";
	private static final String SQLEXCEPTON_WHILE_CLOSING_RESULTSET = "sql exception while closing result set";
	private static final String SQLEXCEPTON_WHILE_INSERTING_SYNC_POLICYDETAILS = "Sql excceptionn while inserting sync policy";
	private static final String SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER = "SQLException while inserting sync filter";
	/**
	 * Padded with spaces so the appended fragments stay separated, giving for example "delete from
	 * GATEWAYLIST where ProductType =?;".
	 */
	private static final String WHERE = " where ";

	/**
	 * The URL goes to BaseDAO; the no-argument getConnection() used by most methods works from it,
	 * while the backup-database delete passes its own URL instead.
	 */
	public SyncPolicyDAOImpl(String dbUrl) {
		super(dbUrl);
	}

	/**
	 * Runs both column additions on one connection, INCLUSIONS first. Each alter catches its own
	 * SQLException, so a rejected first alter, such as on a column that already exists, does not
	 * stop the second. The result is false on every path, so it tells the caller nothing about the
	 * outcome.
	 */
	@Override
	public boolean alterTable() {
		synchronized (this) {
			boolean isConnection = getConnection();
			if (isConnection) {
				try {
					// alterInclusionsTable declares throws Exception; anything it lets through is
					// logged at debug level here, and the connection is still closed in the
					// finally block.
					alterInclusionsTable(conn);
					alterSyncPolicyTable(conn);
				} catch (Exception e) {
					logger.debug("Exception in Alter inclusion teble" + e);
				} finally {
					closeConnection();
				}
			}
		}
		return false;
	}

	/**
	 * Adds the nwThrottleSpeed INTEGER column. A SQLException is logged at info level and
	 * otherwise ignored, so running this again on a table that already has the column only
	 * produces a log entry. The nested synchronized(this) re-enters the lock that alterTable
	 * already holds.
	 */
	private void alterSyncPolicyTable(Connection conn) {
		synchronized (this) {

			try {

				statement = conn.prepareStatement("ALTER table SYNC_POLICY ADD COLUMN nwThrottleSpeed INTEGER;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("ALTER table SYNC_POLICY ADD COLUMN nwThrottleSpeed INTEGER;" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
		}
	}

	/**
	 * Empties SYNC_POLICY only; INCLUSIONS and SHARE rows are left in place, and the method
	 * returns false whatever happens.
	 */
	public boolean clearTable() {
		synchronized (this) {
			statement = null;
			String syncPolicyStatement = "delete from SYNC_POLICY;";

			boolean isConnection = getConnection();
			if (isConnection) {
				try {

					statement = this.conn.prepareStatement(syncPolicyStatement);
					statement.executeUpdate();
					statement.close();

				} catch (SQLException e) {

					logger.trace("" + e);
					logger.error(
							"sql exception while trying to deleting group policy and child elements:" + e.getMessage());
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}

			}
		}
		return false;
	}

	/**
	 * Returns true only when the DDL from BluSyncSQLConstants executed without an exception; it
	 * returns false when there is no connection or when execution throws.
	 */
	public boolean createInclusionsTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_INCLUSIONS_TABLE_QUERY;

			boolean dbUpdateSuccessful = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = this.conn.prepareStatement(query);
					statement.execute();
					dbUpdateSuccessful = true;
				} catch (SQLException exception) {

					logger.error("sql exception while creating sync inclusions table", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}

			return dbUpdateSuccessful;
		}

	}

	/**
	 * Same pattern as createInclusionsTable, applied to SYNC_POLICY.
	 */
	@Override
	public boolean createSyncPolicyTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_SYNC_POLICY_TABLE_QUERY;

			boolean dbUpdateSuccessful = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = this.conn.prepareStatement(query);
					statement.execute();
					dbUpdateSuccessful = true;
				} catch (SQLException exception) {

					logger.error(SQLEXCEPTON_WHILE_CREATING_SYNC_POLICYTABLE, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {

					closeConnection();
				}
			}

			return dbUpdateSuccessful;
		}

	}

	/**
	 * Clears SYNC_POLICY, then INCLUSIONS, then SHARE on one connection. If one delete throws, the
	 * remaining deletes are skipped and their tables are left untouched.
	 */
	@Override
	public void deleteSyncPolicyAndChildDetails() {
		synchronized (this) {
			logger.debug(" Inside deleteSyncPolicyAndChildDetails ");
			statement = null;
			String policyDeleteStatement = "delete from SYNC_POLICY;";
			String inclusionsDeleteStatement = "delete from INCLUSIONS;";
			String shareDeleteStatement = "delete from SHARE;";
			boolean isConnection = getConnection();
			if (isConnection) {
				try {

					statement = this.conn.prepareStatement(policyDeleteStatement);
					logger.debug("statement   " + statement);
					statement.executeUpdate();
					statement.close();
					statement = this.conn.prepareStatement(inclusionsDeleteStatement);
					logger.debug("statement   " + statement);
					statement.executeUpdate();
					statement.close();

					statement = this.conn.prepareStatement(shareDeleteStatement);
					statement.executeUpdate();
					statement.close();

				} catch (SQLException e) {

					logger.trace("" + e);
					logger.error(
							"sql exception while trying to deleting group policy and child elements:" + e.getMessage());
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}

			}
		}
	}

	/**
	 * Works on the backup database whose URL comes from SettingHelper, not on the dbUrl given to
	 * the constructor. It deletes the GATEWAYLIST rows and then the EBMS rows whose ProductType
	 * equals "SYNC".
	 */
	@Override
	public void deleteSyncPolicyAndChildDetailsFromBackupdb() {
		synchronized (this) {
			logger.debug("Inside delete gatewaylist and EBMS ");
			statement = null;
			StringBuffer gatewayDeleteStatement = new StringBuffer().append("delete from ").append(
					"GATEWAYLIST").append(WHERE).append("ProductType")
					.append(" =?;");
			StringBuffer ebmsTableDeleteStatement = new StringBuffer().append("delete from ").append(
					"EBMS").append(WHERE).append("ProductType").append(
					" =?;");

			String backupdbURL = SettingHelper.getBackUpDbUrl();
			String ProductType = "SYNC";

			boolean isConnection = getConnection(backupdbURL);
			if (isConnection) {
				try {
					statement = this.conn.prepareStatement(gatewayDeleteStatement.toString());
					// The single placeholder in each delete is bound to "SYNC", so rows for other
					// product types stay in place.
					statement.setString(1, ProductType);
					statement.executeUpdate();
					statement.close();
					logger.debug("exception");
					statement = this.conn.prepareStatement(ebmsTableDeleteStatement.toString());
					statement.setString(1, ProductType);
					statement.executeUpdate();
					statement.close();
				} catch (SQLException e) {

					logger.trace("" + e);
					logger.error(
							"sql exception while trying to deleting group policy and child elements:" + e.getMessage());
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}

		}
	}

	/**
	 * Maps each SYNC_POLICY row to a SyncPolicyTo, in the order the result set returns them. The
	 * result is null when there is no connection or when preparing or running the query throws. An
	 * empty table gives an empty list, and a failure while mapping rows gives the rows read so
	 * far.
	 */
	@Override
	public List<SyncPolicyTo> getSyncPolicyDetails() {
		synchronized (this) {
			String query = " select * from SYNC_POLICY";
			ResultSet selectSyncPolicyTableResult = null;

			List<SyncPolicyTo> syncPolicyTos = null;
			boolean isConnection = getConnection();
			if (isConnection) {
				try {

					this.statement = this.conn.prepareStatement(" select * from SYNC_POLICY");
					selectSyncPolicyTableResult = statement.executeQuery();
					syncPolicyTos = new ArrayList<SyncPolicyTo>();
					while (selectSyncPolicyTableResult != null && selectSyncPolicyTableResult.next()) {
						SyncPolicyTo syncPolicyTo = new SyncPolicyTo();

						syncPolicyTo.setPolicyGroupName(selectSyncPolicyTableResult.getString("policyGroupName"));
						syncPolicyTo.setMaxVersions(selectSyncPolicyTableResult.getInt("maxVersions"));
						syncPolicyTo.setMaxFileSize(selectSyncPolicyTableResult.getInt("maxFileSize"));
						syncPolicyTo.setPftEnabled(selectSyncPolicyTableResult.getString("PFTenabled"));
						syncPolicyTo.setPftSize(selectSyncPolicyTableResult.getInt("PFTsize"));
						syncPolicyTo.setCpuUtilization(selectSyncPolicyTableResult.getInt("cpuutil"));
						syncPolicyTo.setPolicyRefreshInterval(selectSyncPolicyTableResult.getInt("refreshinterval"));
						syncPolicyTo.setLastModifiedTime(selectSyncPolicyTableResult.getString("lastModifiedTime"));
						syncPolicyTo.setChunkSize(selectSyncPolicyTableResult.getInt("chunkSize"));
						// compressionEnabled is stored as text; Boolean.valueOf returns true for
						// "true" in any letter case and false for anything else, including SQL
						// NULL.
						syncPolicyTo.setCompressionEnabled(Boolean.valueOf(selectSyncPolicyTableResult
								.getString("compressionEnabled")));
						syncPolicyTo.setMemoryUtilization(selectSyncPolicyTableResult.getInt("memoryutil"));
						syncPolicyTo.setAutomaticSync(selectSyncPolicyTableResult.getString("automaticsync"));
						syncPolicyTo.setSyncInterval(selectSyncPolicyTableResult.getInt("syncinterval"));
						// Read with getFloat, although insertSyncPolicyDetailsToTable writes this
						// value as text. JDBC getFloat returns 0 for SQL NULL.
						syncPolicyTo.setNetworkThrottleSpeed(selectSyncPolicyTableResult.getFloat("nwThrottleSpeed"));
						syncPolicyTos.add(syncPolicyTo);
					}
					statement.close();
				} catch (SQLException e) {
					logger.error("sqlexception while reading from ploicy table", e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					// The result set is closed first, and its close errors are caught, so
					// closeConnection still runs.
					if (selectSyncPolicyTableResult != null) {
						try {
							selectSyncPolicyTableResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET + e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();

				}
			}
			return syncPolicyTos;
		}
	}

	/**
	 * Writes one SYNC_POLICY row. Placeholder positions 1 to 14 follow the column list. A null
	 * syncPolicyTo raises a NullPointerException that is caught as a RuntimeException, so the
	 * method returns false.
	 */
	@Override
	public boolean insertSyncPolicyDetailsToTable(SyncPolicyTo syncPolicyTo) {
		synchronized (this) {
			String query = "insert into SYNC_POLICY(policyGroupName,maxVersions,maxFileSize,PFTenabled,PFTsize,cpuutil,refreshinterval,lastModifiedTime,chunkSize,compressionEnabled,memoryutil,automaticsync,syncinterval,nwThrottleSpeed) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
			boolean dbUpdateSuccessful = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = this.conn.prepareStatement(query);
					statement.setString(1, syncPolicyTo.getPolicyGroupName());
					statement.setInt(2, syncPolicyTo.getMaxVersions());
					// maxFileSize and PFTsize are bound with setLong, while getSyncPolicyDetails
					// reads them back with getInt.
					statement.setLong(3, syncPolicyTo.getMaxFileSize());
					statement.setString(4, syncPolicyTo.getPftEnabled());
					statement.setLong(5, syncPolicyTo.getPftSize());
					statement.setInt(6, syncPolicyTo.getCpuUtilization());
					statement.setInt(7, syncPolicyTo.getPolicyRefreshInterval());
					statement.setString(8, syncPolicyTo.getLastModifiedTime());
					statement.setInt(9, syncPolicyTo.getChunkSize());
					// Stored as the text "true" or "false", which Boolean.valueOf in
					// getSyncPolicyDetails turns back into a boolean.
					statement.setString(10, String.valueOf(syncPolicyTo.isCompressionEnabled()));
					statement.setInt(11, syncPolicyTo.getMemoryUtilization());
					statement.setString(12, syncPolicyTo.getAutomaticSync());
					statement.setInt(13, syncPolicyTo.getSyncInterval());
					// Bound as the String.valueOf text of the speed; for example, a float of 2.5
					// is stored as "2.5".
					statement.setString(14, String.valueOf(syncPolicyTo.getNetworkThrottleSpeed()));
					statement.execute();
					dbUpdateSuccessful = true;
				} catch (SQLException exception) {
					logger.error("Sql excceptionn while inserting sync policy", exception.getMessage());
					logger.trace("" + exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}

			}

			return dbUpdateSuccessful;
		}
	}

	/**
	 * Placeholders are bound by index, so setting 4 before 3 changes nothing. Position 3 receives
	 * getPolicyName in the policyGroupName column, and position 4 receives filterType.
	 */
	@Override
	public boolean insertInclusions(InclusionTO inclusionTO) {
		synchronized (this) {
			String query = "insert into INCLUSIONS(filterName,extensionName,policyGroupName,filterType) values(?,?,?,?);";
			boolean dbUpdateSuccessful = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = this.conn.prepareStatement(query);
					statement.setString(1, inclusionTO.getFilterName());
					statement.setString(2, inclusionTO.getExtensionName());
					statement.setString(4, inclusionTO.getFilterType());
					statement.setString(3, inclusionTO.getPolicyName());
					statement.execute();
					dbUpdateSuccessful = true;
				} catch (SQLException exception) {

					logger.error(SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}

			return dbUpdateSuccessful;
		}
	}

	/**
	 * Same create pattern for SHARE. A failure is logged with the sync policy table message.
	 */
	@Override
	public boolean createShareTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_SHARE_TABLE_QUERY;

			boolean dbUpdateSuccessful = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = this.conn.prepareStatement(query);
					statement.execute();
					dbUpdateSuccessful = true;
				} catch (SQLException exception) {

					logger.error(SQLEXCEPTON_WHILE_CREATING_SYNC_POLICYTABLE, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}

			return dbUpdateSuccessful;
		}

	}

	/**
	 * Writes one SHARE row with all five values bound as strings, in the order of the column list.
	 */
	@Override
	public boolean insertShareDetails(ShareDetailsTo shareDetailsTo) {
		synchronized (this) {
			String query = "insert into SHARE(policyGroupName,complexpassword,expiryperiod,highsecure,shareenabled) values(?,?,?,?,?);";
			boolean dbUpdateSuccessful = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = this.conn.prepareStatement(query);
					statement.setString(1, shareDetailsTo.getPolicyName());
					statement.setString(2, shareDetailsTo.getIsComplexPassword());
					statement.setString(3, shareDetailsTo.getExpiryPeriod());
					statement.setString(4, shareDetailsTo.getIsHighSecure());
					statement.setString(5, shareDetailsTo.getShareEnabled());
					statement.execute();
					dbUpdateSuccessful = true;
				} catch (SQLException exception) {

					logger.error(SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}

			return dbUpdateSuccessful;
		}
	}

	/**
	 * Fills a single ShareDetailsTo, and each row overwrites the previous row's fields, so with
	 * several rows the last row read wins. An empty table yields an object with no fields set, not
	 * null. Null comes back only when there is no connection or when the query throws.
	 */
	public ShareDetailsTo getShareDetails() {
		synchronized (this) {
			String query = "select * from SHARE";
			ShareDetailsTo shareDetailsTO = null;
			statement = null;

			ResultSet resultSet = null;
			if (getConnection()) {
				try {
					statement = this.conn.prepareStatement(query);
					resultSet = statement.executeQuery();
					if (resultSet != null) {
						shareDetailsTO = new ShareDetailsTo();
						while (resultSet.next()) {
							shareDetailsTO.setPolicyName(resultSet.getString("policyGroupName"));
							shareDetailsTO.setExpiryPeriod(resultSet.getString("expiryperiod"));
							shareDetailsTO.setIsComplexPassword(resultSet.getString("complexpassword"));
							shareDetailsTO.setIsHighSecure(resultSet.getString("highsecure"));
							shareDetailsTO.setShareEnabled(resultSet.getString("shareenabled"));
						}
					}
				} catch (SQLException exception) {
					logger.error("SQLException while selecting from share table ", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (resultSet != null) {
						try {
							resultSet.close();
						} catch (SQLException e) {
							logger.error("SQLException while closing result set of share table:" + e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}
			}

			return shareDetailsTO;
		}
	}

	/**
	 * Returns a map with at most two fixed keys, extensionName and filterType, and each row
	 * overwrites them. For example, rows (".doc", "A") then (".pdf", "B") give
	 * {extensionName=.pdf, filterType=B}. An empty table gives an empty map, and the result is
	 * null when there is no connection or the query fails.
	 */
	public Map<String, String> getInclusionExtensions() {
		synchronized (this) {
			String query = "select * from INCLUSIONS";
			Map<String, String> exclusionMap = null;
			statement = null;

			ResultSet resultSet = null;
			if (getConnection()) {
				try {
					statement = this.conn.prepareStatement(query);
					resultSet = statement.executeQuery();
					if (resultSet != null) {
						exclusionMap = new HashMap<String, String>();
						while (resultSet.next()) {
							exclusionMap
									.put("extensionName", String.valueOf(resultSet.getString("extensionName")));
							exclusionMap.put("filterType", resultSet.getString("filterType"));
						}
					}
				} catch (SQLException exception) {
					logger.error("SQLException while selecting from Inclusions ", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (resultSet != null) {
						try {
							resultSet.close();
						} catch (SQLException e) {
							logger.error("SQLException while closing result set for geting Previous Image Table Name" + e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}
			}

			return exclusionMap;
		}
	}

	/**
	 * Adds the filterType TEXT column to INCLUSIONS, using the same approach as
	 * alterSyncPolicyTable: a SQLException is logged at info level and the caller continues.
	 * alterTable calls it while already holding the lock.
	 */
	private void alterInclusionsTable(Connection conn) throws Exception {

		synchronized (this) {

			try {
				statement = conn.prepareStatement("ALTER table INCLUSIONS ADD COLUMN filterType TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("ALTER table TABLE_NAME_INCLUSIONS ADD COLUMN sync filter type :" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
		}

	}

}
