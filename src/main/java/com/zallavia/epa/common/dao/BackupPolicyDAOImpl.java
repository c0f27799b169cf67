/*
 * Keeps a device's backup policy in local SQL tables. It creates the tables, adds columns that
 * older databases lack, writes the policy row and its lists, reads them back into transfer objects
 * and clears them; the queries use SQLite forms such as INSERT OR REPLACE and ==. Each public
 * method that touches the database locks this instance, gets a connection from BaseDAO, works
 * through the shared statement field and calls closeConnection in a finally block, so calls on one
 * instance run one at a time. SQL and runtime exceptions are logged, not thrown: callers get
 * false, null, an empty string or a partial list. The inserts append rows, so replacing a policy
 * needs deleteGroupPolicyAndChildDetails first, and the policy, excluded-folder and vault writes
 * then store a hash of their content in TableIDs through setTableId.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.dao.BackupPolicyDAO;
import com.zallavia.epa.core.helper.ZallaviaStringUtils;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BluVaultTO;
import com.zallavia.epa.core.to.ContainerDetailsTo;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.NoBkpScheduleTO;
import com.zallavia.epa.core.to.ScheduleTO;
import com.zallavia.epa.helper.utils.MD5Generator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackupPolicyDAOImpl extends BaseDAO implements BackupPolicyDAO {

	private Logger logger = LoggerFactory.getLogger(BackupPolicyDAOImpl.class);

	private static final String SQLEXCEPTON_WHILE_INSERTING_BACKUP_POLICYDETAILS = "SQLEXCEPTON_WHILE_INSERTING_BACKUP_POLICYDETAILS";
	private static final String SQLEXCEPTON_WHILE_READING_FROM_SCHEDULES_TABLE = "sql exception while reading from schedules table";
	/**
	 * Prefix for every ALTER in alterBackupPolicyTable; the column name and declared type are
	 * appended, so + "active TEXT;" gives "ALTER table BACKUP_POLICY ADD COLUMN active TEXT;".
	 */
	private static final String ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN = "ALTER table BACKUP_POLICY ADD COLUMN ";
	private static final String SQLEXCEPTON_WHILE_CLOSING_RESULTSET = "sql exception while closing result set";
	private static final String SQLEXCEPTON_WHILE_CREATING_BACKUP_POLICYTABLE = "sql exception creating backup policy table";
	/**
	 * Completes a one-column insert whose text stops inside the column list: "insert into
	 * BP_DEFAULTFOLDERS(DefaultFolders" + VALUES gives "insert into
	 * BP_DEFAULTFOLDERS(DefaultFolders) values(?);".
	 */
	private static final String VALUES = ") values(?);";
	/**
	 * Two-placeholder form of VALUES, used where the column list names two columns, as in the
	 * TableIDs and EBMS inserts.
	 */
	private static final String VALUES_TWO_INPUTS = ") values(?,?);";
	private static final String WHERE = " WHERE ";
	private static final String RUNTIME_EXCEPTION = "Runtime Exception...";
	/**
	 * One row per save: the networks chosen in the network settings window, as a comma list.
	 */
	private static final String CREATE_NETWORK_SETTINGS_TABLE_QUERY = "CREATE TABLE if not exists NETWORKSETTINGS (networkName TEXT)";

	/**
	 * The URL goes unchanged to BaseDAO, which supplies getConnection,
	 * getConnectionForCreatingDatabase, closeConnection and the conn and statement fields used by
	 * every method here.
	 */
	public BackupPolicyDAOImpl(String URL) {
		super(URL);

	}

	/**
	 * Runs the one CREATE statement held in BluSyncSQLConstants. It returns true only when the
	 * statement executed; no connection, an SQLException or a RuntimeException each give false,
	 * and the error is only logged.
	 */
	@Override
	public boolean createBackupPolicyTable() {
		// The lock is this instance because statement is a field that every method reassigns and
		// conn is shared as well; a second thread calling any locked method on the same instance
		// waits here. Another instance is not blocked by it.
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_BACKUP_POLICY_FOLDER_TABLE_QUERY;
			boolean success = false;
			statement = null;

			if (getConnection()) {
				try {

					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;

				} catch (SQLException exception) {

					logger.error(SQLEXCEPTON_WHILE_CREATING_BACKUP_POLICYTABLE, exception);

				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					// Runs on success and on both caught failures, so the connection is released
					// whatever the CREATE did.
					closeConnection();
				}
			}
			return success;
		}

	}

	/**
	 * Same create pattern as createBackupPolicyTable, for the table named by
	 * CREATE_BACKUP_POLICY_LICENSE_ELEMENT_TABLE_QUERY; false means no connection or a logged
	 * failure.
	 */
	@Override
	public boolean createDeviceBackupLicenseTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_BACKUP_POLICY_LICENSE_ELEMENT_TABLE_QUERY;
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {

					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;

				} catch (SQLException exception) {

					logger.error("sqlexception creating backup policy license table", exception);

				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * Same create pattern, for the network throttling table; deleteGroupPolicyAndChildDetails
	 * later empties NETWORKTHROTTLING.
	 */
	@Override
	public boolean createNetworkThrottlingTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_NETWORK_THROTTLING_TABLE_QUERY;
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {

					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;

				} catch (SQLException exception) {

					logger.error("sql exception creating backup network throttling table", exception);

				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * Same create pattern, for SCHEDULES. Its containerName and backupType columns, read by
	 * getSchedules and getSchedulesAccordingToType, are added by alterSchedulesTable.
	 */
	@Override
	public boolean createSchedulesTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_SCHEDULES_TABLE_QUERY;
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {

					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;

				} catch (SQLException exception) {

					logger.error("sql exception while creating backup schedules table", exception);

				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * Same create pattern, for INCLUSIONS; alterInclusionsTable adds policyGroupName and
	 * filterType to it.
	 */
	@Override
	public boolean createInclusionsTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_INCLUSIONS_TABLE_QUERY;
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {

					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;

				} catch (SQLException exception) {

					logger.error("sql exception while creating backup inclusions table", exception);

				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * Same create pattern, for the gateway table that getGatewayList reads; alterGatewaylistTable
	 * adds its Type, policyGroupName and ProductType columns.
	 */
	@Override
	public boolean createPrivacyGatewayTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_PRIVACY_GATEWAY_TABLE_QUERY;
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {

					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;

				} catch (SQLException exception) {

					logger.error("sql exception while creating backup privacy gateway table", exception);

				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * Runs no SQL and takes no lock: it logs and returns true every time, whatever the tables
	 * hold. The methods that do delete rows are deleteGroupPolicyAndChildDetails,
	 * deleteDefaultFoldersTable and deleteContainerDetails.
	 */
	@Override
	public boolean clearTable() {

		logger.debug("deleted table");
		return true;

	}

	/**
	 * Appends one BACKUP_POLICY row built from the TO, then records a hash of the policy in
	 * TableIDs. Earlier rows are not removed here, so getBackupPolicyDetails returns all of them
	 * and getVssEnabled takes the last one read.
	 */
	@Override
	public boolean insertBackupPolicyDetailsToTable(BackupPolicyTO completeBackupPolicyTO) {
		synchronized (this) {
			// Forty-six columns and forty-six placeholders; the setter indexes below follow the
			// column order. A new column needs its name, one more ? and the next index (47)
			// together, or values land in the wrong columns or the statement fails.
			String query = "insert into BACKUP_POLICY(policyGroupName,destination,maxVersions,osType,maxFileSize,PFTenabled,PFTsize,cpuutil,refreshinterval,lastModifiedTime,statisticsrefreshinterval,isStatisticsCollectorEnabled,crawlLimit,legalholdenabled,backupsystemfiles,chunkSize,vssenabled,compressionEnabled,memoryutil,nwThrottleSpeed,pgSelectionAlgorithm,skipHiddenfile,threadPriorityCputhrottle,domainCheckEnabled,domainNames,MaxFileSizeinMBBkpbatch,ClientDedup,SqlBackupEnabled,PreScanCommand,PreBackupCommand,PostBackupCommand,continueOnPreScan,continueOnPreBackup,continueOnPostBackup,PreScanCommandEnabled,PreBackupCommandEnabled,PostBackupCommandEnabled,agentPassword,switchAgentPassword,userConsentEnabled,userConsentDisplayText,numberOfThreadsAllowedForBackup,active,bkpNtwrkDrives,logUnaccessedItems,applyFilterToExceptionsToExclusion) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
			boolean success = false;
			statement = null;
			StringBuilder policyString = new StringBuilder();
			if (getConnection()) {
				try {

					statement = conn.prepareStatement(query);
					statement.setString(1, completeBackupPolicyTO.getPolicyGroupName());
					// The destination column always gets the literal "azure"; no field of the TO
					// is used for it, and getBackupPolicyDetails does not read it back.
					statement.setString(2,"azure");
					statement.setInt(3, completeBackupPolicyTO.getMaxVersions());
					statement.setString(4, completeBackupPolicyTO.getOsType());
					statement.setLong(5, completeBackupPolicyTO.getMaxFileSize());
					statement.setString(6, completeBackupPolicyTO.getPftEnabled());
					statement.setLong(7, completeBackupPolicyTO.getPftSize());
					statement.setInt(8, completeBackupPolicyTO.getCpuUtilization());
					statement.setInt(9, completeBackupPolicyTO.getPolicyRefreshInterval());
					statement.setString(10, completeBackupPolicyTO.getLastModifiedTime());
					statement.setInt(11, completeBackupPolicyTO.getStatisticsRefreshInterval());
					statement.setString(12, completeBackupPolicyTO.getIsStatisticsCollectorEnabled());
					statement.setString(13, completeBackupPolicyTO.getCrawlLimit());
					statement.setString(14, completeBackupPolicyTO.getLegalHoldEnabled());
					statement.setString(15, completeBackupPolicyTO.getBackupSystemFilesEnabled());
					statement.setInt(16, completeBackupPolicyTO.getChunkSize());
					statement.setString(17, completeBackupPolicyTO.getVssEnabled());
					// Booleans are stored as text through String.valueOf, so "true" or "false".
					// getBackupPolicyDetails turns them back with Boolean.valueOf, which gives
					// true only for "true" in any letter case and false for anything else, null
					// included.
					statement.setString(18, String.valueOf(completeBackupPolicyTO.isCompressionEnabled()));
					statement.setInt(19, completeBackupPolicyTO.getMemoryUtilization());
					statement.setString(20, String.valueOf(completeBackupPolicyTO.getNetworkThrottleSpeed()));
					statement.setString(21, String.valueOf(completeBackupPolicyTO.getBlukryptSelectionAlgorithm()));
					statement.setString(22, String.valueOf(completeBackupPolicyTO.isSkipHiddenFile()));
					statement.setInt(23, completeBackupPolicyTO.getThreadPriorityForcpuThrottle());
					statement.setString(24, String.valueOf(completeBackupPolicyTO.isDoaminCheckEnabled()));
					statement.setString(25, completeBackupPolicyTO.getAllowedDomains());
					statement.setInt(26, completeBackupPolicyTO.getMaxFileSizeinMBBkpbatch());
					statement.setString(27, String.valueOf(completeBackupPolicyTO.isClientDedupEnabled()));
					statement.setString(28, String.valueOf(completeBackupPolicyTO.isSqlBackupEnabled()));
					statement.setString(29, completeBackupPolicyTO.getPreScanCommand());
					statement.setString(30, completeBackupPolicyTO.getPreBackupCommand());
					statement.setString(31, completeBackupPolicyTO.getPostBackupCommand());
					statement.setString(32, String.valueOf(completeBackupPolicyTO.isContinueOnPreScan()));
					statement.setString(33, String.valueOf(completeBackupPolicyTO.isContinueOnPreBkp()));
					statement.setString(34, String.valueOf(completeBackupPolicyTO.isContinueOnPostBkp()));
					statement.setString(35, String.valueOf(completeBackupPolicyTO.isPreScanCommandEnabled()));
					statement.setString(36, String.valueOf(completeBackupPolicyTO.isPreBackupCommandEnabled()));
					statement.setString(37, String.valueOf(completeBackupPolicyTO.isPostBackupCommandEnabled()));
					statement.setString(38, completeBackupPolicyTO.getAgentPassword());
					statement.setString(39, String.valueOf(completeBackupPolicyTO.isSwitchAgentPassword()));
					statement.setString(40, String.valueOf(completeBackupPolicyTO.isUserConsentEnabled()));
					statement.setString(41, completeBackupPolicyTO.getUserConsentDisplayText());
					// The thread count is stored as text too; getBackupPolicyDetails parses it
					// back and falls back to 1 when the column is null or empty.
					statement.setString(42, String.valueOf(completeBackupPolicyTO.getNumberOfThreadsAllowedForBackup()));
					statement.setString(43, String.valueOf(completeBackupPolicyTO.isActive()));
					statement.setString(44, String.valueOf(completeBackupPolicyTO.isBackupNetworkDrives()));
					statement.setString(45, String.valueOf(completeBackupPolicyTO.isLogUnaccessedFiles()));
					statement.setString(46, String.valueOf(completeBackupPolicyTO.isApplyFilterToExceptionsToExclusion()));
					statement.execute();
					// The connection is closed before setTableId because setTableId calls
					// getConnection itself; the finally block below calls closeConnection once
					// more on every path. If execute throws, setTableId is skipped and TableIDs
					// keeps the hash of the earlier content.
					closeConnection();
					ZallaviaStringUtils.createCommaSeparatedStringForPolicyTO(policyString,completeBackupPolicyTO);
					setTableId(policyString,"BACKUP_POLICY");
					// Set even when setTableId returns false, since its flag is not checked. Only
					// an exception thrown out of setTableId, such as a runtime one from the device
					// id or hash call, leaves success false, and by then the row is already
					// inserted.
					success = true;

				} catch (SQLException exception) {

					logger.error(SQLEXCEPTON_WHILE_INSERTING_BACKUP_POLICYDETAILS, exception);

				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * Stores a fingerprint of data just written. The device id, a comma and the caller's comma
	 * string are hashed with MD5Generator.getSHA1hash, and the hash is saved as tableId beside
	 * tableName. With device id D and content "a,b" the hashed text is "D,a,b". The three callers
	 * here ignore the returned flag.
	 */
	private boolean setTableId(StringBuilder completeString, String tableName) throws SQLException {
		synchronized (this) {
			// The device id comes first, so the same content on two devices gives a different
			// hashed text; this line and the hash call sit outside every try, so an exception from
			// them reaches the caller.
			String inputString = SettingHelper.getDeviceUUId()+","+ completeString.toString();
			String sha1 = MD5Generator.getSHA1hash(inputString);
			logger.debug("String of hash to create:"+inputString+"\nsha value:"+sha1);
			boolean success = false;
			try {
				// INSERT OR REPLACE is the SQLite form that replaces a row clashing with a unique
				// key instead of failing. Whether TableName is such a key is set by the TableIDs
				// definition, and that decides whether each table keeps one hash or gathers many.
				String query = "insert or replace into TableIDs(TableName,tableId" + VALUES_TWO_INPUTS;
				statement = null;
				if (getConnection()) {
					try {
						statement = conn.prepareStatement(query);
						statement.setString(1, tableName);
						statement.setString(2, sha1);
						statement.execute();
						statement.close();
						success = true;

					} catch (SQLException e) {
						logger.error("SQLException while Detaching Image Table", e);
					} catch (RuntimeException e) {
						logger.error(RUNTIME_EXCEPTION, e);
					} finally {
						closeConnection();
					}
				}

			} catch (Exception e) {
				// Only exceptions from getConnection reach here; SQL and runtime errors from the
				// insert are already handled by the inner catches, and either way success stays
				// false.
				logger.error("Error in getting the  connection ", e);
			}
			return success;
		}
	}

	/**
	 * Writes nothing and always returns false, so a caller cannot tell any outcome from the
	 * result.
	 */
	@Override
	public boolean insertDeviceBackupLicenseToTable(BackupPolicyTO completeBackupPolicyTO) {
		boolean result=false;
		
		return result;
	}

	/**
	 * Returns null when no connection is got or the query fails before the list exists, an empty
	 * list when SCHEDULES has no rows, and the rows read so far when a later row fails. Unlike
	 * getSchedulesAccordingToType it also fills containerName.
	 */
	@Override
	public List<ScheduleTO> getSchedules() {

		synchronized (this) {
			String query = " select * from SCHEDULES";
			ResultSet selectImageTableResult = null;
			List<ScheduleTO> scheduleTOList = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(query);
					selectImageTableResult = statement.executeQuery();
					scheduleTOList = new ArrayList<>();
					while (selectImageTableResult != null && selectImageTableResult.next()) {
						ScheduleTO tempFile = new ScheduleTO();
						tempFile.setScheduleName(selectImageTableResult.getString("scheduleName"));

						tempFile.setStartTime(selectImageTableResult.getString("startTime"));
						tempFile.setDayArray(selectImageTableResult.getString("dayArray"));
						tempFile.setBackupType(selectImageTableResult.getString("backupType"));
						tempFile.setContainerName(selectImageTableResult.getString("containerName"));
						scheduleTOList.add(tempFile);
					}
					statement.close();
				} catch (SQLException e) {
					logger.error(SQLEXCEPTON_WHILE_READING_FROM_SCHEDULES_TABLE, e);
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					// The result set is closed in finally so it is released even when the loop
					// throws; its close errors are only logged, and the connection is closed after
					// it.
					if (selectImageTableResult != null) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET + e);
						} catch (RuntimeException e) {
							logger.error(RUNTIME_EXCEPTION, e);
						}
					}
					closeConnection();
				}
			}
			return scheduleTOList;
		}
	}

	/**
	 * Builds one BackupPolicyTO per BACKUP_POLICY row, in whatever order the database returns
	 * without ORDER BY. In rows written before alterTable added a column, that column is null:
	 * text fields stay null, Boolean.valueOf gives false, getInt and getFloat give 0, and the two
	 * thread settings fall back to 1 and 5.
	 */
	@Override
	public List<BackupPolicyTO> getBackupPolicyDetails() {
		synchronized (this) {
			String query = " select * from BACKUP_POLICY";
			ResultSet selectImageTableResult = null;
			// Java monitors are reentrant, so this inner lock on the same object, already held by
			// this thread, takes no extra lock and changes nothing.
			synchronized (this) {
				List<BackupPolicyTO> backupPolicyTOList = null;
				boolean gotConnection = getConnection();
				if (gotConnection) {
					try {
						statement = conn.prepareStatement(query);
						selectImageTableResult = statement.executeQuery();
						backupPolicyTOList = new ArrayList<>();
						while (selectImageTableResult != null && selectImageTableResult.next()) {
							BackupPolicyTO tempFile = new BackupPolicyTO();
							tempFile.setPolicyGroupName(
									selectImageTableResult.getString("policyGroupName"));
							tempFile.setLastModifiedTime(
									selectImageTableResult.getString("lastModifiedTime"));
							tempFile.setMaxFileSize(
									selectImageTableResult.getInt("maxFileSize"));
							tempFile.setPftEnabled(
									selectImageTableResult.getString("PFTenabled"));
							tempFile.setPftSize(
									selectImageTableResult.getInt("PFTsize"));
							tempFile.setCpuUtilization(
									selectImageTableResult.getInt("cpuutil"));
							tempFile.setPolicyRefreshInterval(
									selectImageTableResult.getInt("refreshinterval"));
							tempFile.setStatisticsRefreshInterval(
									selectImageTableResult.getInt("statisticsrefreshinterval"));
							tempFile.setMaxVersions(
									selectImageTableResult.getInt("maxVersions"));
							tempFile.setIsStatisticsCollectorEnabled(selectImageTableResult
									.getString("isStatisticsCollectorEnabled"));
							tempFile.setCrawlLimit(
									selectImageTableResult.getString("crawlLimit"));
							tempFile.setLegalHoldEnabled(
									selectImageTableResult.getString("legalholdenabled"));
							tempFile.setVssEnabled(
									selectImageTableResult.getString("vssenabled"));
							tempFile.setBackupSystemFilesEnabled(
									selectImageTableResult.getString("backupsystemfiles"));
							tempFile.setChunkSize(
									selectImageTableResult.getInt("chunkSize"));
							tempFile.setCompressionEnabled(Boolean
									.valueOf(selectImageTableResult.getString("compressionEnabled")));
							tempFile.setMemoryUtilization(selectImageTableResult.getInt("memoryutil"));
							tempFile.setNetworkThrottleSpeed(
									selectImageTableResult.getFloat("nwThrottleSpeed"));
							tempFile.setBlukryptSelectionAlgorithm(selectImageTableResult
									.getString("pgSelectionAlgorithm"));
							tempFile.setOsType(selectImageTableResult.getString("osType"));
							tempFile.setSkipHiddenFile(
									Boolean.valueOf(selectImageTableResult.getString("skipHiddenfile")));
							// A null column is first replaced by "false"; either way a missing
							// value reads as false, and only "true" in any case gives true.
							tempFile.setDoaminCheckEnabled(Boolean.valueOf(
									selectImageTableResult.getString("domainCheckEnabled") != null
											? selectImageTableResult
													.getString("domainCheckEnabled")
											: "false"));
							tempFile.setAllowedDomains(
									selectImageTableResult.getString("domainNames"));
							tempFile.setMaxFileSizeinMBBkpbatch(selectImageTableResult
									.getInt("MaxFileSizeinMBBkpbatch"));
							tempFile.setClientDedupEnabled(
									Boolean.valueOf(selectImageTableResult.getString("ClientDedup")));
							tempFile.setSqlBackupEnabled(Boolean
									.valueOf(selectImageTableResult.getString("SqlBackupEnabled")));
							tempFile.setPreScanCommand(
									selectImageTableResult.getString("PreScanCommand"));
							tempFile.setPreBackupCommand(
									selectImageTableResult.getString("PreBackupCommand"));
							tempFile.setPostBackupCommand(
									selectImageTableResult.getString("PostBackupCommand"));
							tempFile.setContinueOnPreScan(
									Boolean.valueOf(selectImageTableResult.getString("continueOnPreScan")));
							tempFile.setContinueOnPreBkp(
									Boolean.valueOf(selectImageTableResult.getString("continueOnPreBackup")));
							tempFile.setContinueOnPostBkp(
									Boolean.valueOf(selectImageTableResult.getString("continueOnPostBackup")));
							tempFile.setPreScanCommandEnabled(
									Boolean.valueOf(selectImageTableResult.getString("PreScanCommandEnabled")));
							tempFile.setPreBackupCommandEnabled(
									Boolean.valueOf(selectImageTableResult.getString("PreBackupCommandEnabled")));
							tempFile.setPostBackupCommandEnabled(
									Boolean.valueOf(selectImageTableResult.getString("PostBackupCommandEnabled")));
							tempFile.setAgentPassword(
									selectImageTableResult.getString("agentPassword"));
							tempFile.setSwitchAgentPassword(
									Boolean.valueOf(selectImageTableResult.getString("switchAgentPassword")));
							tempFile.setUserConsentEnabled(
									Boolean.valueOf(selectImageTableResult.getString("userConsentEnabled")));
							tempFile.setUserConsentDisplayText(
									selectImageTableResult.getString("userConsentDisplayText"));
							// Stored as text, for example "4", which parses to 4. A null or empty
							// value gives 1. Non-numeric text throws NumberFormatException, caught
							// as a RuntimeException below, so the method returns only the rows
							// added before this one.
							String threadsCountString = selectImageTableResult
									.getString("numberOfThreadsAllowedForBackup");
							int threadsCount = 1;
							if(StringUtils.isNotEmpty(threadsCountString)) {
								threadsCount = Integer.parseInt(threadsCountString);
							}
							tempFile.setNumberOfThreadsAllowedForBackup(threadsCount);
							String threadPriorityString = selectImageTableResult
									.getString("threadPriorityCputhrottle");
							int threadPriority = 5;
							// A null or empty column, as in a row saved before the column was
							// added, gives Thread.NORM_PRIORITY (5). Non-numeric text throws
							// NumberFormatException, which ends the read with only the earlier
							// rows in the list.
							if(StringUtils.isNotEmpty(threadPriorityString)) {
								threadPriority = Integer.parseInt(threadPriorityString);
							}
							tempFile.setThreadPriorityForcpuThrottle(threadPriority);
							// These four flags were added to the table later by
							// alterBackupPolicyTable; a null read here gives false through
							// Boolean.valueOf.
							tempFile.setActive(Boolean.valueOf(selectImageTableResult.getString("active")));
							tempFile.setBackupNetworkDrives(Boolean.valueOf(selectImageTableResult.getString("bkpNtwrkDrives")));
							tempFile.setLogUnaccessedFiles(Boolean.valueOf(selectImageTableResult.getString("logUnaccessedItems")));
							tempFile.setApplyFilterToExceptionsToExclusion(Boolean.valueOf(selectImageTableResult.getString("applyFilterToExceptionsToExclusion")));
							backupPolicyTOList.add(tempFile);
						}
						// Reached only after the whole loop, so on any error the statement is left
						// to closeConnection in finally.
						statement.close();
					} catch (SQLException e) {
						logger.error("sqlexception while reading from ploicy table", e);
					} catch (RuntimeException e) {
						logger.error(RUNTIME_EXCEPTION, e);
					} finally {
						if (selectImageTableResult != null) {
							try {
								selectImageTableResult.close();
							} catch (SQLException e) {
								logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET + e);
							} catch (RuntimeException e) {
								logger.error(RUNTIME_EXCEPTION, e);
							}
						}
						closeConnection();
					}
				}
				return backupPolicyTOList;
			}
		}
	}

	/**
	 * Clears the policy and the data written with it, in a fixed order on one connection. The
	 * first failing statement stops the rest, later deletes are skipped and the caller is not
	 * told. TableIDs, CONTAINERS, BP_DEFAULTFOLDERS, NOBKPSCHEDULES and NETWORKSETTINGS are not
	 * touched here.
	 */
	@Override
	public void deleteGroupPolicyAndChildDetails() {
		synchronized (this) {
			statement = null;
			String schedulesDeleteStatement = "delete from SCHEDULES;";
			String throttlingDeleteStatement = "delete from NETWORKTHROTTLING;";
			String backupPolicyStatement = "delete from BACKUP_POLICY;";
			// Only BKFT rows whose createdBy is 'IA' go; rows with any other value are kept.
			String backupFolderStatement = "delete from BKFT WHERE createdBy='IA';";
			String inclusionsDeleteStatement = "delete from INCLUSIONS;";
			// Builds "delete from GATEWAYLIST WHERE ProductType =?;", so only gateways of the
			// bound product type are removed.
			StringBuffer gatewayDeleteStatement = new StringBuffer().append("delete from ").append("GATEWAYLIST")
					.append(WHERE).append("ProductType").append(" =?;");
			String excludedFoldersDeleteStatement = "delete from policyExcludedFolders;";
			StringBuffer ebmsTableDeleteStatement = new StringBuffer().append("delete from ").append("EBMS")
					.append(WHERE).append("ProductType").append(" =?;");
			String scriptsTableDeleteStatement = "delete from SCRIPTS;";
			// Bound into both the GATEWAYLIST and the EBMS delete; rows with any other ProductType
			// value survive the clear.
			String ProductType = "BACKUP";
			
			String exceptionsToExclusionDeleteStatement = "delete from exceptionsToExclusions;";
			
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(schedulesDeleteStatement);
					statement.executeUpdate();
					statement.close();

					statement = conn.prepareStatement(throttlingDeleteStatement);
					statement.executeUpdate();
					statement.close();

					statement = conn.prepareStatement(backupPolicyStatement);
					statement.executeUpdate();
					statement.close();

					statement = conn.prepareStatement(backupFolderStatement);
					statement.executeUpdate();
					statement.close();

					statement = conn.prepareStatement(inclusionsDeleteStatement);
					statement.executeUpdate();
					statement.close();

					statement = conn.prepareStatement(gatewayDeleteStatement.toString());
					statement.setString(1, ProductType);
					statement.executeUpdate();
					statement.close();

					statement = conn.prepareStatement(excludedFoldersDeleteStatement);
					statement.executeUpdate();
					statement.close();

					statement = conn.prepareStatement(ebmsTableDeleteStatement.toString());
					statement.setString(1, ProductType);
					statement.executeUpdate();
					statement.close();

					statement = conn.prepareStatement(scriptsTableDeleteStatement);
					statement.executeUpdate();
					statement.close();
					
					statement = conn.prepareStatement(exceptionsToExclusionDeleteStatement);
					statement.executeUpdate();
					statement.close();

				} catch (SQLException e) {
					// The full exception goes to trace and only its message to error, so the error
					// log alone does not show which of the ten deletes failed.
					logger.trace(""+e);
					logger.error("sql exception while trying to deleting group policy and child elements:" + e.getMessage());
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
		}

	}

	/**
	 * A null or empty policyGroupName returns every GATEWAYLIST row; otherwise only rows for that
	 * policy. Each TO gets only GatewayName and Type. The result is null without a connection or
	 * when the query fails before the list exists.
	 */
	@Override
	public List<GatewayTO> getGatewayList(String policyGroupName) {
		synchronized (this) {
			String query;
			// StringUtils.isEmpty is true for both null and "", so either one turns the filter
			// off.
			boolean filterByPolicy = !StringUtils.isEmpty(policyGroupName);
			if (filterByPolicy) {
				// The name is compared exactly, so % and _ inside policyGroupName have no special
				// meaning and letter case must match.
				query = " select * from GATEWAYLIST WHERE policyGroupName = ?";
			} else {
				query = " select * from GATEWAYLIST";
			}
			ResultSet selectImageTableResult = null;
			List<GatewayTO> gatewayTOs = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(query);
					if (filterByPolicy) {
						statement.setString(1, policyGroupName);
					}
					selectImageTableResult = statement.executeQuery();
					gatewayTOs = new ArrayList<>();
					while (selectImageTableResult != null && selectImageTableResult.next()) {
						GatewayTO gatewayTO = new GatewayTO();
						gatewayTO.setGatewayName(selectImageTableResult.getString("GatewayName"));
						gatewayTO.setType(selectImageTableResult.getString("Type"));
						gatewayTOs.add(gatewayTO);
					}
					statement.close();
				} catch (SQLException e) {
					logger.error("sql exception reading From privacy gateway Table", e);
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					if (selectImageTableResult != null) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET + e);
						}
					}
					closeConnection();
				}
			}
			return gatewayTOs;
		}
	}

	/**
	 * Same create pattern, for BP_DEFAULTFOLDERS, which insertBackupPolicyFoldersToTable fills and
	 * getDefaultFoldersList reads.
	 */
	@Override
	public boolean createBackupPolicyDefaultFoldersTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_BACKUP_POLICY_DEFAULT_FOLDER_TABLE_QUERY;
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {

					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;

				} catch (SQLException exception) {

					logger.error("sqlexception while creating default backup folders", exception);

				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * Inserts one folder per call, with no batching and no TableIDs hash, so BP_DEFAULTFOLDERS is
	 * not fingerprinted. Repeated names become repeated rows unless the table definition forbids
	 * them. deleteDefaultFoldersTable empties the table.
	 */
	@Override
	public boolean insertBackupPolicyFoldersToTable(String folderName) {
		synchronized (this) {
			String query = "insert into BP_DEFAULTFOLDERS(DefaultFolders" + VALUES;
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {

					statement = conn.prepareStatement(query);
					statement.setString(1, folderName);
					statement.execute();
					success = true;

				} catch (SQLException exception) {

					logger.error(SQLEXCEPTON_WHILE_INSERTING_BACKUP_POLICYDETAILS, exception);

				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
			logger.debug("boolean after inserting backup policy folders table" + success);
			return success;
		}
	}

	/**
	 * Returns every DefaultFolders value, or null when no connection is got or the query fails
	 * before the list exists.
	 */
	@Override
	public List<String> getDefaultFoldersList() {
		synchronized (this) {
			String query = " select * from BP_DEFAULTFOLDERS";
			ResultSet selectImageTableResult = null;
			List<String> folderNames = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(query);
					selectImageTableResult = statement.executeQuery();
					folderNames = new ArrayList<>();
					while (selectImageTableResult != null && selectImageTableResult.next()) {
						folderNames.add(selectImageTableResult.getString("DefaultFolders"));
					}
					statement.close();
				} catch (SQLException e) {
					logger.error("sql exception reading All Entries From Default Folder Table", e);
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					if (selectImageTableResult != null) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET + e);
						}
					}
					closeConnection();
				}
			}
			return folderNames;
		}
	}

	/**
	 * Empties only BP_DEFAULTFOLDERS; deleteGroupPolicyAndChildDetails leaves that table alone, so
	 * this call is separate.
	 */
	@Override
	public void deleteDefaultFoldersTable() {
		synchronized (this) {
			statement = null;
			String defaultFoldersDeleteStatement = "delete from BP_DEFAULTFOLDERS;";
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(defaultFoldersDeleteStatement);
					statement.executeUpdate();
					statement.close();
				} catch (SQLException e) {
					logger.error("sql exeception trying to deleting group policy and child element ", e);
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
		}
	}

	/**
	 * Adds columns to tables created by older builds, one ALTER at a time, on the connection from
	 * getConnectionForCreatingDatabase. Each ALTER has its own try, so one that fails, for example
	 * because SQLite already has that column, is logged at info and the next still runs. A repeat
	 * call therefore only logs.
	 */
	@Override
	public boolean alterTable() {

		synchronized (this) {
			statement = null;
			boolean success = false;
			boolean gotConnection = getConnectionForCreatingDatabase();
			if (gotConnection) {
				try {
					alterGatewaylistTable(conn);
					alterBackupPolicyTable(conn);
					alterInclusionsTable(conn);
					alterSchedulesTable(conn);
					alterEbmsTable(conn);
					// Reached even when every ALTER failed, because the helpers catch SQL errors
					// themselves; false comes only from no connection or an exception that escapes
					// a helper.
					success = true;
				} catch (Exception e) {
					logger.trace(""+e);
					logger.error("sqlExeception in CREATE_ACTIVITY_TABLE" + e.getMessage());
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	@Override
	public boolean createPolicyExcludedFolderTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_BKP_POLICY_EXCLUDED_FOLDER_TABLE_QUERY;
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("sql exception creating backup polocy excluded folders", exception);
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * Appends every path as its own row and then stores a hash of the whole list in TableIDs.
	 * Existing rows stay; deleteGroupPolicyAndChildDetails empties this table. A null list throws
	 * NullPointerException at size(), caught as a RuntimeException, so nothing is written and
	 * false is returned.
	 */
	@Override
	public boolean insertPolicyExcludedFoldersToTable(List<String> folderNames) {
		synchronized (this) {
			
			String query = "insert into policyExcludedFolders(FolderPath" + VALUES;
			boolean success = false;
			statement = null;
			StringBuilder strBuilder = new StringBuilder();
			if (getConnection()) {
				try {

					statement = conn.prepareStatement(query);
					int listsize = folderNames.size();
					// Auto-commit is turned off so all batches become visible through the single
					// commit below; if a batch throws first, that commit is skipped. This method
					// does not turn auto-commit back on.
					conn.setAutoCommit(false);
					for (int recordCount = 0; recordCount < listsize; recordCount++) {
						statement.setString(1, folderNames.get(recordCount));
						logger.debug("excluded folder path...."+folderNames.get(recordCount));
						statement.addBatch();
						// The test is true at index 0, so the first flush holds one row. For 2500
						// paths the flushes hold 1 (index 0), 1000 (1 to 1000) and 1000 (1001 to
						// 2000) rows, and the final executeBatch sends the last 499.
						if (recordCount % 1000 == 0) {
							logger.debug("Inside recordCount reach 1000...");
							statement.executeBatch(); // Execute every 1000 items.
							statement.clearBatch();
						}
					}

					// Sends whatever remains after the last flush; for an empty list no rows go,
					// yet the commit runs and a hash of the empty content is still stored.
					statement.executeBatch();
					conn.commit();

					// Closed before setTableId, which opens its own connection; finally closes
					// once more.
					closeConnection();
					ZallaviaStringUtils.createCommaSeparatedStringForStringList(strBuilder,folderNames);
					setTableId(strBuilder,"policyExcludedFolders");

					success = true;

				} catch (SQLException exception) {

					logger.error(SQLEXCEPTON_WHILE_INSERTING_BACKUP_POLICYDETAILS, exception);

				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	@Override
	public List<String> getExcludedFoldersList() {
		synchronized (this) {
			String query = " select * from policyExcludedFolders";
			ResultSet selectImageTableResult = null;
			List<String> folderPaths = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(query);
					selectImageTableResult = statement.executeQuery();
					folderPaths = new ArrayList<>();
					while (selectImageTableResult != null && selectImageTableResult.next()) {
						folderPaths.add(selectImageTableResult.getString("FolderPath"));
					}
					statement.close();
				} catch (SQLException e) {
					logger.error("sql exception reading All Entries From Excluded Table", e);
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					if (selectImageTableResult != null) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET + e);
						} catch (RuntimeException e) {
							logger.error(RUNTIME_EXCEPTION, e);
						}
					}
					closeConnection();
				}
			}
			return folderPaths;
		}
	}

	@Override
	public boolean createEBMSTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_EBMS_TABLE_QUERY;
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("sqlexception creating ebms table", exception);
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * Appends one EBMS row per vault with its name and ProductType, batched like
	 * insertPolicyExcludedFoldersToTable, then hashes the list into TableIDs.
	 * deleteGroupPolicyAndChildDetails later removes only rows whose ProductType is BACKUP.
	 */
	@Override
	public boolean insertBluVaultNamesToTable(List<BluVaultTO> ebmstoList) {
		synchronized (this) {
			String query = "insert into EBMS(ebmsname,ProductType" + VALUES_TWO_INPUTS;
			boolean success = false;
			statement = null;
			StringBuilder stringBuilder = new StringBuilder();
			if (getConnection()) {
				try {

					statement = conn.prepareStatement(query);
					int listsize = ebmstoList.size();
					conn.setAutoCommit(false);
					for (int recordCount = 0; recordCount < listsize; recordCount++) {
						statement.setString(1, ebmstoList.get(recordCount).getBluVaultName());
						statement.setString(2, ebmstoList.get(recordCount).getProductType());
						statement.addBatch();
						// True at index 0 and every 1000th index; with 3 vaults the first flush
						// sends 1 row and the final executeBatch sends the other 2.
						if (recordCount % 1000 == 0) {
							statement.executeBatch(); // Execute
														// every
														// 1000
														// items.
							statement.clearBatch();
						}
					}
					statement.executeBatch();
					conn.commit();
					closeConnection();
					ZallaviaStringUtils.createCommaSeparatedStringForBluVaultList(stringBuilder,ebmstoList);
					setTableId(stringBuilder,"EBMS");
					success = true;
				} catch (SQLException exception) {

					logger.error("sql exception inserting ebms name details", exception);

				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * Returns vault names of every product type, since the query has no ProductType filter and
	 * only ebmsname is read. Null without a connection or when the query fails before the list
	 * exists.
	 */
	@Override
	public List<BluVaultTO> getBluVaultList() {
		synchronized (this) {
			String query = " select * from EBMS";
			ResultSet selectImageTableResult = null;
			List<BluVaultTO> ebmsNames = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(query);
					selectImageTableResult = statement.executeQuery();
					ebmsNames = new ArrayList<>();
					while (selectImageTableResult != null && selectImageTableResult.next()) {
						BluVaultTO ebmsto = new BluVaultTO();
						ebmsto.setBluVaultName(selectImageTableResult.getString("ebmsname"));
						ebmsNames.add(ebmsto);
					}
					statement.close();
				} catch (SQLException e) {
					logger.trace(""+e);
					logger.error("sql exception reading All Entries From Bluvault Table" + e.getMessage());
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					if (selectImageTableResult != null) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET + e);
						}
					}
					closeConnection();
				}
			}
			return ebmsNames;
		}
	}

	// get schedule from script schedule.

	public String getFullBackupSchedules() {
		// Returns the schedules text of the first SCRIPTSCHEDULE row only. No row, no connection
		// or a read error give "", and a null column gives null.
		synchronized (this) {
			String query = " select * from SCRIPTSCHEDULE";
			ResultSet selectImageTableResult = null;
			String fullBackupSchedule = "";
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(query);
					selectImageTableResult = statement.executeQuery();
					logger.debug("result set " + selectImageTableResult);
					if (selectImageTableResult != null && selectImageTableResult.next()) {
						fullBackupSchedule = selectImageTableResult.getString("schedules");
					}
					statement.close();
				} catch (SQLException e) {
					logger.error(SQLEXCEPTON_WHILE_READING_FROM_SCHEDULES_TABLE, e);
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					if (selectImageTableResult != null) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET + e);
						} catch (RuntimeException e) {
							logger.error(RUNTIME_EXCEPTION, e);
						}
					}
					closeConnection();
				}
			}
			return fullBackupSchedule;
		}
	}

	/**
	 * Sets the timestamp on every CONTAINERS row whose containerName matches; with no match
	 * nothing changes and nothing is reported. getCurrentContainerDetails reads this column back
	 * as the previous timestamp.
	 */
	public void updateFullBackupTimestamp(String timestamp, String containerName) {
		synchronized (this) {
			String query = "UPDATE CONTAINERS SET timestamp =?" + WHERE + "containerName=?;";
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(query);
					statement.setString(1, timestamp);
					statement.setString(2, containerName);
					statement.execute();
					statement.close();
				} catch (SQLException e) {
					logger.error("sqlexception  while updating script table", e);
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
		}
	}

	/**
	 * Matches backupType exactly, so case and spelling must agree. Unlike getSchedules it leaves
	 * containerName unset. Null without a connection or when the query fails before the list
	 * exists.
	 */
	public List<ScheduleTO> getSchedulesAccordingToType(String backupType) {
		synchronized (this) {
			String query = " select * from SCHEDULES WHERE backupType=?";
			ResultSet selectImageTableResult = null;
			List<ScheduleTO> scheduleTOList = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					logger.debug("query for tyoe schedule : " + query);
					statement = conn.prepareStatement(query);
					statement.setString(1, backupType);
					selectImageTableResult = statement.executeQuery();
					scheduleTOList = new ArrayList<>();
					while (selectImageTableResult != null && selectImageTableResult.next()) {
						ScheduleTO tempFile = new ScheduleTO();
						tempFile.setScheduleName(selectImageTableResult.getString("scheduleName"));
						tempFile.setStartTime(selectImageTableResult.getString("startTime"));
						tempFile.setDayArray(selectImageTableResult.getString("dayArray"));
						tempFile.setBackupType(selectImageTableResult.getString("backupType"));
						scheduleTOList.add(tempFile);
					}
					statement.close();
				} catch (SQLException e) {
					logger.error(SQLEXCEPTON_WHILE_READING_FROM_SCHEDULES_TABLE, e);
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					if (selectImageTableResult != null) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET + e);
						} catch (RuntimeException e) {
							logger.error(RUNTIME_EXCEPTION, e);
						}
					}
					closeConnection();
				}
			}
			return scheduleTOList;
		}
	}

	/**
	 * Reads vssenabled from all BACKUP_POLICY rows and keeps the last one read; null when there
	 * are no rows, no connection or a failure before the first row.
	 */
	public String getVssEnabled() {
		synchronized (this) {
			String query = "select vssenabled from BACKUP_POLICY;";
			String vssEnabled = null;
			ResultSet vssEnabledResult = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(query);
					vssEnabledResult = statement.executeQuery();
					// Each row overwrites the value, so rows "true" then "false" return "false".
					while (vssEnabledResult != null && vssEnabledResult.next()) {

						vssEnabled = vssEnabledResult.getString("vssenabled");
						logger.debug(" vssEnabledd from db " + vssEnabled);
					}
				} catch (SQLException e) {
					logger.trace(""+e);
					logger.error(SQLEXCEPTON_WHILE_READING_FROM_SCHEDULES_TABLE + e.getMessage());
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					if (vssEnabledResult != null) {
						try {
							vssEnabledResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET + e);
						} catch (RuntimeException e) {
							logger.error(RUNTIME_EXCEPTION, e);
						}
					}
					closeConnection();
				}
			}
			return vssEnabled;
		}
	}

	/**
	 * Same create pattern, for CONTAINERS, which insertContainerDetailsToTable fills.
	 */
	public boolean creatContainerTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_CONTAINER_TABLE_QUERY;
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("sql exception creating backup policy table", exception);
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * Appends one CONTAINERS row. The timestamp column is not written, so it stays null until
	 * updateFullBackupTimestamp sets it. The TO's policy name goes into policyGroupName.
	 */
	public boolean insertContainerDetailsToTable(ContainerDetailsTo containerDetailsTo) {
		synchronized (this) {
			String query = "insert into CONTAINERS(policyGroupName,containerLocation,containerName,containerType,groupName,containerPassword,containerPort,userName) values(?,?,?,?,?,?,?,?);";
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.setString(1, containerDetailsTo.getPolicyname());
					statement.setString(2, containerDetailsTo.getContainerLocation());
					statement.setString(3, containerDetailsTo.getContainerName());
					statement.setString(4, containerDetailsTo.getContainerType());
					statement.setString(5, containerDetailsTo.getGroupName());
					statement.setString(6, containerDetailsTo.getContainerPassword());
					statement.setString(7, containerDetailsTo.getContainerPort());
					statement.setString(8, containerDetailsTo.getContainerUserName());

					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("Error while inserting backup container  details " + exception);
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {

					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * With isContainer true the argument is matched against containerName, otherwise against
	 * policyGroupName; in SQLite == compares like =. Each TO also gets the stored timestamp as its
	 * previous timestamp. Null without a connection or when the query fails before the list
	 * exists.
	 */
	public List<ContainerDetailsTo> getCurrentContainerDetails(String containerName, boolean isContainer) {
		synchronized (this) {
			String query = null;
			if (isContainer) {
				query = " select * from CONTAINERS WHERE containerName==?";
			} else {
				query = " select * from CONTAINERS WHERE policyGroupName==?";
			}

			ResultSet selectImageTableResult = null;
			List<ContainerDetailsTo> containerDetailsToList = null;
			ContainerDetailsTo containerDetailsTo = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(query);
					statement.setString(1, containerName);
					selectImageTableResult = statement.executeQuery();
					containerDetailsToList = new ArrayList<>();
					while (selectImageTableResult != null && selectImageTableResult.next()) {
						containerDetailsTo = new ContainerDetailsTo();
						containerDetailsTo.setPolicyname(
								selectImageTableResult.getString("policyGroupName"));
						containerDetailsTo.setContainerLocation(selectImageTableResult.getString("containerLocation"));
						containerDetailsTo.setContainerName(
								selectImageTableResult.getString("containerName"));
						containerDetailsTo.setContainerType(
								selectImageTableResult.getString("containerType"));
						containerDetailsTo.setGroupName(
								selectImageTableResult.getString("groupName"));
						containerDetailsTo.setContainerUserName(
								selectImageTableResult.getString("userName"));  
						containerDetailsTo.setContainerPassword(
								selectImageTableResult.getString("containerPassword"));
						containerDetailsTo.setContainerPort(
								selectImageTableResult.getString("containerPort"));
						containerDetailsTo.setPrevTimesamp(
								selectImageTableResult.getString("timestamp"));

						containerDetailsToList.add(containerDetailsTo);
					}
					statement.close();
				} catch (SQLException e) {
					logger.error(SQLEXCEPTON_WHILE_READING_FROM_SCHEDULES_TABLE, e);
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					if (selectImageTableResult != null) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET + e);
						} catch (RuntimeException e) {
							logger.error(RUNTIME_EXCEPTION, e);
						}
					}
					closeConnection();
				}
			}
			return containerDetailsToList;
		}
	}

	/**
	 * Empties CONTAINERS entirely; deleteGroupPolicyAndChildDetails does not touch this table, so
	 * the two clears are separate calls.
	 */
	public void deleteContainerDetails() {

		synchronized (this) {
			statement = null;
			String containerTableDeleteStatement = "delete from CONTAINERS;";
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(containerTableDeleteStatement);
					statement.executeUpdate();
					statement.close();

				} catch (SQLException e) {
					logger.trace(""+e);
					logger.error("sql exception while trying to deleting group policy and child elements ", e.getMessage());
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
		}

	}

	// Alter tables
	private void alterGatewaylistTable(Connection conn) throws Exception {
		// Adds Type, policyGroupName and ProductType to GATEWAYLIST. getGatewayList reads Type and
		// filters on policyGroupName, and deleteGroupPolicyAndChildDetails filters on ProductType.
		// The lock is already held when alterTable calls this, so taking it again adds no wait.
		synchronized (this) {
			try {
				// conn here is the parameter, which hides the field of the same name; alterTable
				// passes its own connection.
				statement = conn.prepareStatement("ALTER table GATEWAYLIST ADD COLUMN Type TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info("ALTER table GATEWAYLIST ADD COLUMN" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement("ALTER table GATEWAYLIST ADD COLUMN policyGroupName TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info("ALTER table GATEWAYLIST ADD COLUMN" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement("ALTER table GATEWAYLIST ADD COLUMN ProductType TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info("ALTER table GATEWAYLIST ADD COLUMN" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
		}
	}

	/**
	 * Adds each BACKUP_POLICY column that insertBackupPolicyDetailsToTable writes and an older
	 * table may lack; that insert fails while any named column is missing. A new policy column
	 * needs an ALTER here as well as its place in the insert and in getBackupPolicyDetails.
	 */
	private void alterBackupPolicyTable(Connection conn) throws Exception {
		synchronized (this) {
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "logUnaccessedItems TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info("ALTER table BACKUP_POLICY ADD COLUMN" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "vssenabled TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_BACKUP_VSS_ENABLED" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "backupsystemfiles TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_BACKUP_SYSTEMFILES_ENABLED" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				// The declared type only sets SQLite's column affinity; setInt writes and getInt
				// reads this column.
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "chunkSize INTEGER;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_FILE_CHUNK_SIZE" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "crawlLimit TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_BACKUP_CRAWL_LIMIT" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "compressionEnabled TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_BACKUP_CRAWL_LIMIT" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				// Declared TEXT though written with setInt and read with getInt; SQLite stores by
				// value and affinity, so the declared type does not block the round trip.
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "memoryutil TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_MEMORY_UTIL" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "nwThrottleSpeed TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_NETWORK_THROTTLE_SPEED" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "pgSelectionAlgorithm TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_PG_SELECTION_ALGORITHM" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "skipHiddenfile TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_SkIP_HIDDENFILE" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				// Declared INTEGER yet read with getString and parsed in getBackupPolicyDetails,
				// where an empty or null value falls back to 5.
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "threadPriorityCputhrottle INTEGER;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_THREAD_PRIORITY_CPU_BACKUP" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "domainCheckEnabled TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_THREAD_PRIORITY_CPU_BACKUP" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "domainNames TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_THREAD_PRIORITY_CPU_BACKUP" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "MaxFileSizeinMBBkpbatch INTEGER;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_MAXFILESIZE_INMBBKPBATCH" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "ClientDedup TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_CLIENT_DEDUP" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "SqlBackupEnabled TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_SQL_BACKUP_ENABLED" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "PreScanCommand TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_PRESCAN_COMMAND" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "PreBackupCommand TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_PREBACKUP_COMMAND" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "continueOnPreScan TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_CONTINUE_ONPRESCAN" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "continueOnPreBackup TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_CONTINUE_ONPREBKP" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "continueOnPostBackup TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_CONTINUE_ONPOSTBKP" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "PostBackupCommand TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_POSTBACKUP_COMMAND" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "PreScanCommandEnabled TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_PRESCAN_ENABLED" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "PreBackupCommandEnabled TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_PREBACKUP_ENABLED" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "PostBackupCommandEnabled TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_POSTBACKUP_ENABLED" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "agentPassword TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_PASSWORD" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "switchAgentPassword TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_SWITCH_AGENT_PASSWORD" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "userConsentEnabled TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_USER_CONSENT_ENABLED" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "userConsentDisplayText TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_USER_CONSENT_DISPLAY_TEXT" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				// Declared TEXT to match the String.valueOf used when the policy row is inserted.
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "numberOfThreadsAllowedForBackup TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_NUMBER_OF_THREADS_FOR_BACKUP" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "active TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_ACTIVE" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "bkpNtwrkDrives TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "COLUMN_ACTIVE" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				// Each block still logs at info and continues, so the order of these ALTERs only
				// affects the log.
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN + "applyFilterToExceptionsToExclusion TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info("ALTER table COLUMN_APPLY_FILTERS_EXCEPTIONTOEXCLUSION ADD COLUMN" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
	

		}
	}

	private void alterInclusionsTable(Connection conn) throws Exception {

		// Adds policyGroupName and filterType to INCLUSIONS; none of the methods here read them.
		synchronized (this) {
			try {
				statement = conn.prepareStatement("ALTER table INCLUSIONS ADD COLUMN policyGroupName TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info("ALTER table TABLE_NAME_INCLUSIONS ADD COLUMN COLUMN_BP_GROUP_NAME" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement("ALTER table INCLUSIONS ADD COLUMN filterType TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info("ALTER table TABLE_NAME_INCLUSIONS ADD COLUMN COLUMN_BP_GROUP_NAME" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
		}
	}

	private void alterSchedulesTable(Connection conn) throws Exception {

		// Adds containerName and backupType to SCHEDULES. getSchedules reads both, and
		// getSchedulesAccordingToType filters on backupType.
		synchronized (this) {
			try {
				statement = conn.prepareStatement("ALTER table SCHEDULES ADD COLUMN containerName TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info("ALTER table TABLE_NAME_SCHEDULES ADD COLUMN COLUMN_CONTAINER_NAME"
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
			try {
				statement = conn.prepareStatement("ALTER table SCHEDULES ADD COLUMN backupType TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info("ALTER table TABLE_NAME_SCHEDULES ADD COLUMN COLUMN_SCHEDULE_BACKUP_TYPE"
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
		}
	}

	private void alterEbmsTable(Connection conn) throws Exception {

		// Adds ProductType and ebmsname to EBMS. insertBluVaultNamesToTable writes both, and
		// deleteGroupPolicyAndChildDetails deletes by ProductType.
		synchronized (this) {
			// This try catches only SQLException, so a RuntimeException here reaches alterTable's
			// catch, which returns false and skips the ebmsname ALTER below.
			try {
				statement = conn.prepareStatement("ALTER table EBMS ADD COLUMN ProductType TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info("ALTER table TABLE_NAME_SCHEDULES ADD COLUMN COLUMN_CONTAINER_NAME"
						+ e.getMessage());
			}
			try {
				statement = conn.prepareStatement("ALTER table EBMS ADD COLUMN ebmsname TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace(""+e);
				logger.info("ALTER table TABLE_NAME_EBMS ADD COLUMN COLUMN_EBMS_NAME_PRODUCT_TYPE"
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error(RUNTIME_EXCEPTION, e);
			}
		}
	}

	
	/**
	 * Same create pattern, for the exceptions-to-exclusion table named in BluSyncSQLConstants.
	 */
	@Override
	public boolean createPolicyExceptionsTOExclusionTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_BKP_POLICY_EXCEPTIONS_TO_EXCLUSION_TABLE_QUERY;
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("sql exception creating backup polocy excluded folders", exception);
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}
	
	
	/**
	 * Same create pattern, for the SQL backup folders table named in BluSyncSQLConstants; it is an
	 * instance method not marked as an interface override.
	 */
	public boolean createPolicySQLBackupFoldersTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_SQL_BACKUP_FOLDERS_TABLE_QUERY;
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("sql exception creating backup polocy excluded folders", exception);
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * Creates the NETWORKSETTINGS table. Returns true only if the statement ran.
	 */
	public boolean createNetworkSettingsTable() {
		synchronized (this) {
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					// The query says if not exists, so a repeat call on a database that has the
					// table still returns true.
					statement = conn.prepareStatement(CREATE_NETWORK_SETTINGS_TABLE_QUERY);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("sql exception creating network settings table", exception);
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * Reads the no-backup windows from NOBKPSCHEDULES (days as a comma list of DAY_OF_WEEK
	 * numbers, times as HH:mm). Returns an empty list when there are none or they cannot be read.
	 */
	public List<NoBkpScheduleTO> getNoBKPSchedules() {
		synchronized (this) {
			// Created before the connection is tried, so the result is never null: no connection
			// gives an empty list.
			List<NoBkpScheduleTO> schedules = new ArrayList<NoBkpScheduleTO>();
			ResultSet rs = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement("select * from NOBKPSCHEDULES");
					rs = statement.executeQuery();
					// Rows added before a failing row stay in the list, so a failure mid-read
					// returns a partial list rather than an empty one.
					while (rs.next()) {
						NoBkpScheduleTO schedule = new NoBkpScheduleTO();
						schedule.setScheduleName(rs.getString("scheduleName"));
						schedule.setDayArray(rs.getString("dayArray"));
						schedule.setFromTime(rs.getString("fromTime"));
						schedule.setToTime(rs.getString("toTime"));
						schedule.setPolicyName(rs.getString("policyName"));
						schedule.setContainerName(rs.getString("containerName"));
						schedules.add(schedule);
					}
				} catch (SQLException e) {
					logger.error(SQLEXCEPTON_WHILE_READING_FROM_SCHEDULES_TABLE, e);
				} catch (RuntimeException e) {
					logger.error(RUNTIME_EXCEPTION, e);
				} finally {
					if (rs != null) {
						try {
							rs.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET + e);
						}
					}
					closeConnection();
				}
			}
			return schedules;
		}
	}
}
