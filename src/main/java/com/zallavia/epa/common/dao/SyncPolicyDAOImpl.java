/*
 * Stores and reads a sync policy, its inclusion filters and its share settings in the SYNC_POLICY,
 * INCLUSIONS and SHARE tables, with gateway and EBMS cleanup against a separate backup database.
 * Every method locks on the instance and opens a connection with getConnection. It then works
 * through the shared conn and statement fields and closes the connection in a finally block, so
 * calls on one instance run one at a time. The create methods build the tables and alterTable adds
 * later columns; the insert methods write rows that the get methods read back, and the delete
 * methods empty the tables. Failures are logged rather than thrown, and callers see them as false,
 * null or partial results.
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

public class SyncPolicyDAOImpl extends BaseDAO implements
		SyncPolicyDAO {
	private Logger logger = LoggerFactory
			.getLogger(SyncPolicyDAOImpl.class);

	private static final String SQLEXCEPTON_WHILE_CREATING_SYNC_POLICYTABLE = "sql exception creating sync policy table";

	private static final String SQLEXCEPTON_WHILE_CLOSING_RESULTSET = "sql exception while closing result set";

	private static final String SQLEXCEPTON_WHILE_INSERTING_SYNC_POLICYDETAILS = "Sql excceptionn while inserting sync policy";
	
	/**
	 * Used as the log message for failed inserts into both INCLUSIONS and SHARE.
	 */
	private static final String SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER = "SQLException while inserting sync filter";
  
	/**
	 * Padded with spaces so it can sit between the table name and the column name when the
	 * backup-database deletes are built.
	 */
	private static final String WHERE=" where ";

	/**
	 * constructor
	 * @param basePath
	 */
	public SyncPolicyDAOImpl(String basePath) {
		// basePath is passed unchanged to the base class.
		super(basePath);
	}
	
	@Override
	public boolean createSyncPolicyTable() {
		// The lock matters because statement and conn are instance fields shared by every method,
		// so two threads running at once would overwrite each other's statement or close each
		// other's connection.
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_SYNC_POLICY_TABLE_QUERY;
			boolean success = false;
			statement = null;
			// When no connection can be opened, nothing runs and success stays false.
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					// Set only after execute returns without throwing, so true means the DDL
					// statement ran.
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTON_WHILE_CREATING_SYNC_POLICYTABLE,
							exception);
				}  catch(RuntimeException e){
                	logger.error("Runtime Exception...",e);
                }
				finally {
					// Runs whether the DDL succeeded or threw, so each call leaves no connection
					// open.
					closeConnection();
				}
			}
			return success;
		}
	}
	
	@Override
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
	 * Runs both column additions over one connection, inclusions first and then sync policy. It
	 * returns false on every path, so the result carries no success information.
	 */
	@Override
	public boolean alterTable() {
		synchronized (this) {
			boolean isSuccess;
			isSuccess = getConnection();
			if (isSuccess) {
				try {
					alterInclusionsTable(conn);
					alterSyncPolicyTable(conn);
				} catch (Exception e) {
					// Anything escaping the helpers is logged only at debug level and is not
					// reported to the caller.
					logger.debug(new StringBuilder(
							"Exception in Alter inclusion teble").append(e)
							.toString());
				} finally {
					closeConnection();
				}
			}
		}
		return false;
	}

	/**
	 * Adds the filterType column to INCLUSIONS. A SQLException, such as when the column is already
	 * present, is logged at info and swallowed, so repeated alterTable calls do not stop the
	 * caller.
	 */
	private void alterInclusionsTable(Connection conn) throws Exception {
		synchronized (this) {
			try {

				statement = conn
						.prepareStatement("ALTER table INCLUSIONS ADD COLUMN filterType TEXT;");
				statement.execute();
				// Reached only when execute succeeds; on an exception the statement is left for
				// closeConnection.
				statement.close();

			} catch (SQLException e) {
				logger.trace(new StringBuilder().append(e).toString());
				logger.info(new StringBuilder(
						"ALTER table TABLE_NAME_INCLUSIONS ADD COLUMN sync filter type :")
						.append(e.getMessage()).toString());
			}  catch(RuntimeException e){
            	logger.error("Runtime Exception...",e);
            }
		}

	}

	/**
	 * Adds nwThrottleSpeed and ClientDedup in two separate try blocks, so a failure on the first
	 * column, for example because it already exists, still lets the second be attempted.
	 */
	private void alterSyncPolicyTable(Connection conn) {
		synchronized (this) {
				try {

					statement = conn
							.prepareStatement("ALTER table SYNC_POLICY ADD COLUMN nwThrottleSpeed INTEGER;");
					statement.execute();
					statement.close();

				} catch (SQLException e) {
					logger.trace(new StringBuilder().append(e).toString());
					logger.info(new StringBuilder(
							"ALTER table SYNC_POLICY ADD COLUMN nwThrottleSpeed INTEGER;")
							.append(e.getMessage()).toString());
				}  catch(RuntimeException e){
	            	logger.error("Runtime Exception...",e);
	            }

				// Independent of the block above: runs even if adding nwThrottleSpeed threw.
				try {

					statement = conn
							.prepareStatement("ALTER table SYNC_POLICY ADD COLUMN ClientDedup TEXT;");
					statement.execute();
					statement.close();

				} catch (SQLException e) {
					logger.trace(new StringBuilder().append(e).toString());
					logger.info(new StringBuilder(
							"ALTER table SYNC_POLICY ADD COLUMN ClientDedup TEXT;")
							.append(e.getMessage()).toString());
				}  catch(RuntimeException e){
	            	logger.error("Runtime Exception...",e);
	            }
		}
	}

	@Override
	public void deleteSyncPolicyAndChildDetails() {
		synchronized (this) {
			logger.debug(" Inside deleteSyncPolicyAndChildDetails ");
			statement = null;
			String policyDeleteStatement = "delete from SYNC_POLICY;";
			String inclusionsDeleteStatement = "delete from INCLUSIONS;";
			String shareDeleteStatement = "delete from SHARE;";
			if (getConnection()) {

				try {

					statement = conn.prepareStatement(policyDeleteStatement);
					logger.debug( new StringBuilder("statement   ").append(statement).toString());
				
					statement.executeUpdate();
					// Each statement is closed before the shared field is reassigned to the next
					// delete.
					statement.close();
					statement = conn
							.prepareStatement(inclusionsDeleteStatement);
					logger.debug( new StringBuilder("statement   ").append(statement).toString());
					statement.executeUpdate();
					statement.close();
					statement = conn
							.prepareStatement(shareDeleteStatement);
					statement.executeUpdate();
					statement.close();
					
				}catch(SQLException e){
					logger.trace(""+e);
					logger.error("sql exception while trying to deleting group policy and child elements:"+e.getMessage());
				}
				catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				}
				finally{
					closeConnection();
				}
			}
		}
	}
	
/**
 * Works on the backup database reached through SettingHelper.getBackUpDbUrl() and the
 * getConnection(String) overload. It removes only GATEWAYLIST and EBMS rows whose ProductType is
 * SYNC and touches none of the three policy tables.
 */
public void deleteSyncPolicyAndChildDetailsFromBackupdb() {
		synchronized (this) {
			logger.debug("Inside delete gatewaylist and EBMS ");
			statement = null;
			// Builds "delete from GATEWAYLIST where ProductType =?;" and binds the product type as
			// a parameter instead of putting it in the text.
			StringBuffer gatewayDeleteStatement = new StringBuffer()
					.append("delete from ").append("GATEWAYLIST").append(WHERE)
					.append("ProductType").append(" =?;");
			StringBuffer ebmsTableDeleteStatement = new StringBuffer()
					.append("delete from ").append("EBMS").append(WHERE)
					.append("ProductType").append(" =?;");
			String backupdbURL=SettingHelper.getBackUpDbUrl();
			String ProductType = "SYNC";
			// When the backup connection cannot be opened, neither delete runs.
			if (getConnection(backupdbURL)) {

				try {
					statement = conn.prepareStatement(gatewayDeleteStatement
							.toString());
					statement.setString(1, ProductType);
					statement.executeUpdate();
					statement.close();
					logger.debug("exception");
					// The EBMS delete runs only if the GATEWAYLIST delete succeeded.
					statement = conn.prepareStatement(ebmsTableDeleteStatement
							.toString());
					statement.setString(1, ProductType);
					statement.executeUpdate();
					statement.close();

				}catch(SQLException e){
					logger.trace(""+e);
					logger.error("sql exception while trying to deleting group policy and child elements:"+e.getMessage());
				}
				catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				}
				finally {
					closeConnection();
				}
			}
		}
	}

	@Override
	public boolean clearTable() {
		synchronized (this) {
			statement = null;
			String syncPolicyStatement = "delete from SYNC_POLICY;";
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(syncPolicyStatement);
					statement.executeUpdate();
					statement.close();
				}catch(SQLException e){
					logger.trace(""+e);
					logger.error("sql exception while trying to deleting group policy and child elements:"+e.getMessage());
				}
				catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return false;
		}
	}

	@Override
	public List<SyncPolicyTo> getSyncPolicyDetails() {
		synchronized (this) {
			String query = " select * from SYNC_POLICY";
			ResultSet selectSyncPolicyTableResult = null;
			List<SyncPolicyTo> syncPolicyTos = null;

			if (getConnection()) {
				try {
					statement = conn
							.prepareStatement(" select * from SYNC_POLICY");
					selectSyncPolicyTableResult = statement.executeQuery();
					// Created only after executeQuery succeeds, which is why a failing query
					// yields null rather than an empty list.
					syncPolicyTos = new ArrayList<SyncPolicyTo>();
					while (selectSyncPolicyTableResult != null
							&& selectSyncPolicyTableResult.next()) {
						SyncPolicyTo syncPolicyTo = new SyncPolicyTo();
						syncPolicyTo.setPolicyGroupName(selectSyncPolicyTableResult
								.getString("policyGroupName"));
						syncPolicyTo.setMaxVersions(selectSyncPolicyTableResult
								.getInt("maxVersions"));
						syncPolicyTo.setMaxFileSize(selectSyncPolicyTableResult
								.getInt("maxFileSize"));
						syncPolicyTo.setPftEnabled(selectSyncPolicyTableResult
								.getString("PFTenabled"));
						syncPolicyTo.setPftSize(selectSyncPolicyTableResult
								.getInt("PFTsize"));
						syncPolicyTo.setCpuUtilization(selectSyncPolicyTableResult
								.getInt("cpuutil"));
						syncPolicyTo.setPolicyRefreshInterval(selectSyncPolicyTableResult
								.getInt("refreshinterval"));
						syncPolicyTo.setLastModifiedTime(selectSyncPolicyTableResult
								.getString("lastModifiedTime"));
						syncPolicyTo.setChunkSize(selectSyncPolicyTableResult
								.getInt("chunkSize"));
						// The column holds text. Boolean.valueOf gives true only for "true" in any
						// case, and null gives false, matching the "true"/"false" text the insert
						// writes.
						syncPolicyTo.setCompressionEnabled(Boolean
								.valueOf(selectSyncPolicyTableResult
										.getString("compressionEnabled")));
						syncPolicyTo
								.setMemoryUtilization(selectSyncPolicyTableResult
										.getInt("memoryutil"));
						syncPolicyTo.setAutomaticSync(selectSyncPolicyTableResult
								.getString("automaticsync"));
						syncPolicyTo.setSyncInterval(selectSyncPolicyTableResult
								.getInt("syncinterval"));
						syncPolicyTo.setNetworkThrottleSpeed(selectSyncPolicyTableResult
								.getFloat("nwThrottleSpeed"));
						// parseBoolean gives false for null. Rows that existed before alterTable
						// added the ClientDedup column therefore read as dedup disabled.
						syncPolicyTo.setClientDedupEnabled(Boolean
								.parseBoolean(selectSyncPolicyTableResult
										.getString("ClientDedup")));

						syncPolicyTos.add(syncPolicyTo);
					}
					// Closed here only on success; the result set is closed in finally before the
					// connection.
					statement.close();
				} catch (SQLException e) {
					logger.error("sqlexception while reading from ploicy table",
							e);
				}  catch(RuntimeException e){
	            	logger.error("Runtime Exception...",e);
	            }
				finally {
					if (selectSyncPolicyTableResult != null) {
						try {
							selectSyncPolicyTableResult.close();
						} catch (SQLException e) {
							logger.error(new StringBuilder(
									SQLEXCEPTON_WHILE_CLOSING_RESULTSET)
									.append(e).toString());
						}
						catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}

			}

			return syncPolicyTos;
		}
	}

	@Override
	public boolean insertSyncPolicyDetailsToTable(SyncPolicyTo policyTo) {
		synchronized (this) {
			String query = "insert into SYNC_POLICY(policyGroupName,maxVersions,maxFileSize,PFTenabled,PFTsize,cpuutil,refreshinterval,lastModifiedTime,chunkSize,compressionEnabled,memoryutil,automaticsync,syncinterval,nwThrottleSpeed,ClientDedup) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn
							.prepareStatement("insert into SYNC_POLICY(policyGroupName,maxVersions,maxFileSize,PFTenabled,PFTsize,cpuutil,refreshinterval,lastModifiedTime,chunkSize,compressionEnabled,memoryutil,automaticsync,syncinterval,nwThrottleSpeed,ClientDedup) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
					statement.setString(1, policyTo.getPolicyGroupName());
					statement.setInt(2, policyTo.getMaxVersions());
					statement.setLong(3, policyTo.getMaxFileSize());
					statement.setString(4, policyTo.getPftEnabled());
					statement.setLong(5, policyTo.getPftSize());
					statement.setInt(6, policyTo.getCpuUtilization());
					statement.setInt(7, policyTo.getPolicyRefreshInterval());
					statement.setString(8, policyTo.getLastModifiedTime());
					statement.setInt(9, policyTo.getChunkSize());
					statement.setString(10,
							String.valueOf(policyTo.isCompressionEnabled()));
					statement.setInt(11, policyTo.getMemoryUtilization());
					statement.setString(12, policyTo.getAutomaticSync());
					statement.setInt(13, policyTo.getSyncInterval());
					statement.setString(14,
							String.valueOf(policyTo.getNetworkThrottleSpeed()));
					statement.setString(15, String.valueOf(policyTo.isClientDedupEnabled()));
					// success becomes true only if execute returns; a SQLException logs just the
					// message at error and the whole exception at trace.
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error(
							SQLEXCEPTON_WHILE_INSERTING_SYNC_POLICYDETAILS,
							exception.getMessage());
					logger.trace(""+exception);
				}  catch(RuntimeException e){
                	logger.error("Runtime Exception...",e);
                }
				finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * Parameter 4 is bound before 3, but each index still matches the column list: filterName,
	 * extensionName, policyGroupName, filterType. A failed insert is logged and returns false.
	 */
	public boolean insertInclusions(InclusionTO inclusionTO) {
		synchronized (this) {
			String query = "insert into INCLUSIONS(filterName,extensionName,policyGroupName,filterType) values(?,?,?,?);";
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn
							.prepareStatement("insert into INCLUSIONS(filterName,extensionName,policyGroupName,filterType) values(?,?,?,?);");
					statement.setString(1, inclusionTO.getFilterName());
					statement.setString(2, inclusionTO.getExtensionName());
					statement.setString(4, inclusionTO.getFilterType());
					statement.setString(3, inclusionTO.getPolicyName());
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER,
							exception);
				}catch(RuntimeException e){
                	logger.error("Runtime Exception...",e);
                }
				finally {
					closeConnection();
				}
			}
			return success;
		}
	}
	/**
	 * Same create pattern as the sync policy table; a failure is logged with the sync-policy-table
	 * message.
	 */
	public boolean createShareTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_SHARE_TABLE_QUERY;
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTON_WHILE_CREATING_SYNC_POLICYTABLE,
							exception);
				}  catch(RuntimeException e){
                	logger.error("Runtime Exception...",e);
                }
				finally {
					closeConnection();
				}
			}
			return success;
		}
	}
	
	/**
	 * All five values are bound as strings in column-list order. On any exception the method
	 * returns false and the connection is still closed.
	 */
	public boolean insertShareDetails(ShareDetailsTo detailsTo) {
		synchronized (this) {
			String query = "insert into SHARE(policyGroupName,complexpassword,expiryperiod,highsecure,shareenabled) values(?,?,?,?,?);";
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn
							.prepareStatement("insert into SHARE(policyGroupName,complexpassword,expiryperiod,highsecure,shareenabled) values(?,?,?,?,?);");
					statement.setString(1, detailsTo.getPolicyName());
					statement.setString(2, detailsTo.getIsComplexPassword());
					statement.setString(3, detailsTo.getExpiryPeriod());
					statement.setString(4, detailsTo.getIsHighSecure());
					statement.setString(5, detailsTo.getShareEnabled());
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_INSERTING_PARENTFOLDER,
							exception);
				}catch(RuntimeException e){
                	logger.error("Runtime Exception...",e);
                }
				finally {
					closeConnection();
				}
			}
			return success;
		}
	}
	
	/**
	 * Returns a single ShareDetailsTo. If SHARE has several rows, each overwrites the fields, so
	 * the last row read wins. An empty table gives an empty object rather than null, and null
	 * comes back only when no connection opens or the query throws first.
	 */
	public ShareDetailsTo getShareDetails() {
		synchronized (this) {
			String query = "select * from SHARE";
			ShareDetailsTo shareDetailsTO = null;
			statement = null;
			ResultSet resultSet = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement("select * from SHARE");
					resultSet = statement.executeQuery();

					if (resultSet != null) {
						shareDetailsTO = new ShareDetailsTo();
						while (resultSet.next()) {
							shareDetailsTO.setPolicyName(resultSet
									.getString("policyGroupName"));
							shareDetailsTO.setExpiryPeriod(resultSet
									.getString("expiryperiod"));
							shareDetailsTO.setIsComplexPassword(resultSet
									.getString("complexpassword"));
							shareDetailsTO.setIsHighSecure(resultSet
									.getString("highsecure"));
							shareDetailsTO.setShareEnabled(resultSet
									.getString("shareenabled"));
						}
					}

				} catch (SQLException exception) {
					logger.error(
							"SQLException while selecting from share table ",
							exception);
				}  catch(RuntimeException e){
                	logger.error("Runtime Exception...",e);
                }
				finally {
					if (resultSet != null) {
						try {
							resultSet.close();

						} catch (SQLException e) {
							logger.error(new StringBuilder(
									"SQLException while closing result set of share table:")
									.append(e).toString());
						}
						catch (RuntimeException e) {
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
	 * Returns a map with at most two fixed keys, extensionName and filterType, not one entry per
	 * row. Each row overwrites both, so with rows A then B the map holds only B's values. An empty
	 * table gives an empty map, and a connection or query failure gives null.
	 */
	public Map<String, String> getInclusionExtensions() {
		synchronized (this) {
			String query = "select * from INCLUSIONS";
			Map<String, String> exclusionMap = null;
			statement = null;
			ResultSet resultSet = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement("select * from INCLUSIONS");
					resultSet = statement.executeQuery();

					if (resultSet != null) {
						exclusionMap = new HashMap<String, String>();
						while (resultSet.next()) {
							// String.valueOf turns a null extensionName into the text "null",
							// while a null filterType stays null in the map.
							exclusionMap.put("extensionName", String.valueOf( resultSet
									.getString("extensionName")));
							exclusionMap.put("filterType", resultSet
									.getString("filterType"));
						}
					}

				} catch (SQLException exception) {
					logger.error(
							"SQLException while selecting from Inclusions ",
							exception);
				}  catch(RuntimeException e){
                	logger.error("Runtime Exception...",e);
                }
				finally {
					if (resultSet != null) {
						try {
							resultSet.close();

						} catch (SQLException e) {
							logger.error(new StringBuilder(
									"SQLException while closing result set for geting Previous Image Table Name")
									.append(e).toString());
						}
						catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
						}
					}
					// Runs after the result set is closed, whether or not the query succeeded.
					closeConnection();
				}
			}
			return exclusionMap;
		}
	}
	
}
