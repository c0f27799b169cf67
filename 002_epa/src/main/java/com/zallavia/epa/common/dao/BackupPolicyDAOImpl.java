/*
 * Stores a device's backup policy settings in a JDBC database and reads them back. It creates the
 * policy tables and adds missing columns to older ones. It inserts and lists policies, schedules,
 * gateways, vault names, default and excluded folders and containers, and bulk-deletes them. Every
 * public method takes the lock on this, calls getConnection, prepares a statement on the inherited
 * conn and statement fields, runs it, logs any SQLException or RuntimeException instead of
 * throwing it, and calls closeConnection in finally. Because conn and statement are single shared
 * fields, the lock is what keeps two calls from overwriting each other's statement. The policy,
 * excluded-folder and vault inserts then store a hash of their values in TableIDs through
 * setTableId.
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

	/**
	 * One logger per instance, named after this class; every catch block below writes to it
	 * instead of rethrowing, so callers learn of failures only through return values.
	 */
	private Logger logger = LoggerFactory.getLogger(BackupPolicyDAOImpl.class);
	/**
	 * Used as the whole log message for insert failures in several methods, including the folder
	 * inserts, so the text alone does not say which table failed; the logged exception does.
	 */
	private static final String SQLEXCEPTON_WHILE_INSERTING_BACKUP_POLICYDETAILS = "SQLEXCEPTON_WHILE_INSERTING_BACKUP_POLICYDETAILS";
	/**
	 * Shared by the schedule readers and also by getVssEnabled and getCurrentContainerDetails, so
	 * a log line with this text may come from a query on another table.
	 */
	private static final String SQLEXCEPTON_WHILE_READING_FROM_SCHEDULES_TABLE = "sql exception while reading from schedules table";
	/**
	 * Prefix for each migration statement in alterBackupPolicyTable; the column name and type are
	 * appended, e.g. + "chunkSize" + " INTEGER;" gives ALTER table BACKUP_POLICY ADD COLUMN
	 * chunkSize INTEGER;.
	 */
	private static final String ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN = "ALTER table BACKUP_POLICY ADD COLUMN ";
	private static final String SQLEXCEPTON_WHILE_CLOSING_RESULTSET = "sql exception while closing result set";
	private static final String SQLEXCEPTON_WHILE_CREATING_BACKUP_POLICYTABLE = "sql exception creating backup policy table";
	/**
	 * Closes a one-column insert: "insert into BP_DEFAULTFOLDERS(" + "DefaultFolders" + VALUES
	 * yields insert into BP_DEFAULTFOLDERS(DefaultFolders) values(?);, so the one placeholder must
	 * match the one column named before it.
	 */
	private static final String VALUES = ") values(?);";
	/**
	 * Two-placeholder variant, used only where the column list names exactly two columns, as in
	 * the TableIDs and EBMS inserts.
	 */
	private static final String VALUES_TWO_INPUTS = ") values(?,?);";
	/**
	 * Padded with a space on both sides so it can sit between a table name and a column name
	 * during concatenation without further spacing.
	 */
	private static final String WHERE = " WHERE ";

	/**
	 * The JDBC URL goes to BaseDAO, which supplies conn, statement, getConnection,
	 * getConnectionForCreatingDatabase and closeConnection that every method here relies on.
	 */
	public BackupPolicyDAOImpl(String jdbcURL) {
		super(jdbcURL);
	}

	/**
	 * Runs one DDL statement from BluSyncSQLConstants and returns true only if execute()
	 * completed; a missing connection or any SQL or runtime error leaves passed false. Each call
	 * opens and closes its own connection, and the other create methods below repeat this pattern
	 * with different DDL.
	 */
	public boolean createBackupPolicyTable() {
		synchronized (this) {
			String CREATE_BACKUP_POLICY_FOLDER_TABLE_QUERY = BluSyncSQLConstants.CREATE_BACKUP_POLICY_FOLDER_TABLE_QUERY;
			boolean passed = false;
			// Reset before use because statement is a shared field that still holds whatever the
			// previous call assigned to it.
			statement = null;
			// conn is used only after this reports true; when it reports false nothing runs and
			// the method returns false.
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(CREATE_BACKUP_POLICY_FOLDER_TABLE_QUERY);
					// execute() is used because DDL produces no result set; passed turns true only
					// after it returns without throwing.
					statement.execute();
					passed = true;
				} catch (SQLException e) {

					logger.error(SQLEXCEPTON_WHILE_CREATING_BACKUP_POLICYTABLE,
							e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					// Reached on success and after each caught exception, so closeConnection runs
					// on every path that got a connection.
					closeConnection();
				}
			}
			return passed;
		}
	}

	/**
	 * Same create pattern as createBackupPolicyTable, using the license-element DDL; false means
	 * the DDL did not complete or no connection was obtained.
	 */
	public boolean createDeviceBackupLicenseTable() {
		synchronized (this) {
			String CREATE_DEVICEBACKUPLICENSE_POLICY_TABLE_QUERY = BluSyncSQLConstants.CREATE_BACKUP_POLICY_LICENSE_ELEMENT_TABLE_QUERY;
			boolean passed = false;
			statement = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(CREATE_DEVICEBACKUPLICENSE_POLICY_TABLE_QUERY);
					statement.execute();
					passed = true;
				} catch (SQLException e) {
					{
						logger.error(
								"sqlexception creating backup policy license table",
								e);
					}
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return passed;
		}
	}

	/**
	 * Same create pattern, for the network throttling DDL; rows of NETWORKTHROTTLING are later
	 * wiped by deleteGroupPolicyAndChildDetails.
	 */
	@Override
	public boolean createNetworkThrottlingTable() {
		synchronized (this) {
			String CREATE_NETWORK_THROTTLING_TABLE_QUERY = BluSyncSQLConstants.CREATE_NETWORK_THROTTLING_TABLE_QUERY;
			boolean passed = false;
			statement = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(CREATE_NETWORK_THROTTLING_TABLE_QUERY);
					statement.execute();
					passed = true;
				} catch (SQLException e) {
					logger.error("sql exception creating backup network throttling table",
							e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return passed;
		}
	}

	/**
	 * Same create pattern, for the schedules DDL; getSchedules and getSchedulesAccordingToType
	 * read SCHEDULES, and alterSchedulesTable adds containerName and backupType to it when
	 * missing.
	 */
	public boolean createSchedulesTable() {
		synchronized (this) {
			String CREATE_SCHEDULES_TABLE_QUERY = BluSyncSQLConstants.CREATE_SCHEDULES_TABLE_QUERY;
			boolean passed = false;
			statement = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(CREATE_SCHEDULES_TABLE_QUERY);
					statement.execute();
					passed = true;
				} catch (SQLException e) {
					logger.error(
							"sql exception while creating backup schedules table",
							e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return passed;
		}
	}

	/**
	 * Same create pattern, for the inclusions DDL; alterInclusionsTable later adds policyGroupName
	 * and filterType to INCLUSIONS when they are missing.
	 */
	public boolean createInclusionsTable() {
		synchronized (this) {
			String CREATE_INCLUSIONS_TABLE_QUERY = BluSyncSQLConstants.CREATE_INCLUSIONS_TABLE_QUERY;
			boolean passed = false;
			statement = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(CREATE_INCLUSIONS_TABLE_QUERY);
					statement.execute();
					passed = true;
				} catch (SQLException e) {
					logger.error(
							"sql exception while creating backup inclusions table",
							e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return passed;
		}
	}

	/**
	 * Same create pattern, for the privacy gateway DDL; a false result is logged under the privacy
	 * gateway message.
	 */
	public boolean createPrivacyGatewayTable() {
		synchronized (this) {
			String CREATE_PRIVACY_GATEWAY_TABLE_QUERY = BluSyncSQLConstants.CREATE_PRIVACY_GATEWAY_TABLE_QUERY;
			boolean passed = false;
			statement = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(CREATE_PRIVACY_GATEWAY_TABLE_QUERY);
					statement.execute();
					passed = true;
				} catch (SQLException e) {
					logger.error(
							"sql exception while creating backup privacy gateway table",
							e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return passed;
		}
	}

	/**
	 * Touches no table: it only logs and always returns true, so a true result says nothing about
	 * the data.
	 */
	@Override
	public boolean clearTable() {
		logger.debug("deleted table");
		return true;
	}

	/**
	 * Writes one BACKUP_POLICY row from the policy object, then records a hash of the same values
	 * in TableIDs. Returns true once the insert ran and the value string and hash step were
	 * reached without an exception; a missing connection or failing insert returns false and skips
	 * the hash.
	 */
	@Override
	public boolean insertBackupPolicyDetailsToTable(
			BackupPolicyTO completeBackupPolicyElement) {
		synchronized (this) {
			// Thirty-seven columns and thirty-seven placeholders; the order of names here fixes
			// the index each setter below must use, e.g. maxVersions is third and so is bound with
			// setInt(3, ...). Adding a column means changing the list, the values count and the
			// setter indices together.
			String insertScript = "insert into BACKUP_POLICY(policyGroupName,destination,maxVersions,osType,maxFileSize,PFTenabled,PFTsize,cpuutil,refreshinterval,lastModifiedTime,statisticsrefreshinterval,isStatisticsCollectorEnabled,crawlLimit,legalholdenabled,backupsystemfiles,chunkSize,vssenabled,compressionEnabled,memoryutil,nwThrottleSpeed,pgSelectionAlgorithm,skipHiddenfile,threadPriorityCputhrottle,domainCheckEnabled,domainNames,MaxFileSizeinMBBkpbatch,ClientDedup,SqlBackupEnabled,PreScanCommand,PreBackupCommand,PostBackupCommand,continueOnPreScan,continueOnPreBackup,continueOnPostBackup,PreScanCommandEnabled,PreBackupCommandEnabled,PostBackupCommandEnabled) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
			boolean passed = false;
			statement = null;
			// Filled after the insert by ZallaviaStringUtils from the policy's values; its text is
			// the input to the TableIDs hash.
			StringBuilder epaBackupPolicyDetails = new StringBuilder();
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					// Prepared on the shared statement field, which is why the whole method runs
					// under the lock on this.
					statement = conn.prepareStatement(insertScript);
					statement.setString(1,
							completeBackupPolicyElement.getPolicyGroupName());
					// The destination column always receives the fixed string "azure"; nothing
					// from the policy object is used for it.
					statement.setString(2, "azure");
					statement.setInt(3,
							completeBackupPolicyElement.getMaxVersions());
					statement.setString(4, completeBackupPolicyElement
							.getOsType());
					statement.setLong(5,
							completeBackupPolicyElement.getMaxFileSize());
					statement.setString(6,
							completeBackupPolicyElement.getPftEnabled());
					statement.setLong(7,
							completeBackupPolicyElement.getPftSize());
					statement.setInt(8,
							completeBackupPolicyElement.getCpuUtilization());
					statement
							.setInt(9, completeBackupPolicyElement
									.getPolicyRefreshInterval());
					statement.setString(10, completeBackupPolicyElement
							.getLastModifiedTime());
					statement.setInt(11, completeBackupPolicyElement
							.getStatisticsRefreshInterval());
					statement.setString(12, completeBackupPolicyElement
							.getIsStatisticsCollectorEnabled());
					statement.setString(13,
							completeBackupPolicyElement.getCrawlLimit());
					statement.setString(14,
							completeBackupPolicyElement.getLegalHoldEnabled());
					statement.setString(15, completeBackupPolicyElement
							.getBackupSystemFilesEnabled());
					statement.setInt(16,
							completeBackupPolicyElement.getChunkSize());
					statement.setString(17,
							completeBackupPolicyElement.getVssEnabled());
					// Booleans are stored as text through String.valueOf, i.e. "true" or "false";
					// getBackupPolicyDetails turns them back with Boolean.valueOf.
					statement.setString(18, String
							.valueOf(completeBackupPolicyElement
									.isCompressionEnabled()));
					statement.setInt(19,
							completeBackupPolicyElement.getMemoryUtilization());
					// The throttle speed is stored as the text of String.valueOf on the getter's
					// value, e.g. 2.5f becomes "2.5", and is read back with getFloat.
					statement.setString(20, String
							.valueOf(completeBackupPolicyElement
									.getNetworkThrottleSpeed()));
					statement.setString(21,
							String.valueOf(completeBackupPolicyElement
									.getBlukryptSelectionAlgorithm()));
					statement.setString(22, String
							.valueOf(completeBackupPolicyElement
									.isSkipHiddenFile()));

					statement
							.setInt(23, completeBackupPolicyElement
									.getThreadPriorityForcpuThrottle());

				    statement.setString(24, String
							.valueOf(completeBackupPolicyElement
									.isDoaminCheckEnabled()));
				    
				    // domainNames receives getAllowedDomains as a single string; whatever
				    // separators it holds are stored unchanged.
				    statement.setString(25, completeBackupPolicyElement
							.getAllowedDomains());
				
				    statement.setInt(26, completeBackupPolicyElement
							.getMaxFileSizeinMBBkpbatch());
				
				    // Columns 27 to 37 cover dedup, SQL backup and the three command hooks; each
				    // hook has a command text, a continue flag and an enabled flag, and the flags
				    // are stored as text.
				    statement.setString(27, String.valueOf(completeBackupPolicyElement.isClientDedupEnabled()));
				    statement.setString(28,String.valueOf(completeBackupPolicyElement.isSqlBackupEnabled()));	
				    statement.setString(29,completeBackupPolicyElement.getPreScanCommand());
				    statement.setString(30,completeBackupPolicyElement.getPreBackupCommand());
				    statement.setString(31,completeBackupPolicyElement.getPostBackupCommand());
				    statement.setString(32,String.valueOf(completeBackupPolicyElement.isContinueOnPreScan()));
				    statement.setString(33,String.valueOf(completeBackupPolicyElement.isContinueOnPreBkp()));
				    statement.setString(34,String.valueOf(completeBackupPolicyElement.isContinueOnPostBkp()));
				    statement.setString(35,String.valueOf(completeBackupPolicyElement.isPreScanCommandEnabled()));
				    statement.setString(36,String.valueOf(completeBackupPolicyElement.isPreBackupCommandEnabled()));
				    statement.setString(37,String.valueOf(completeBackupPolicyElement.isPostBackupCommandEnabled()));
				   

					// If execute() throws, the steps below are skipped, no hash is written and
					// passed stays false.
					statement.execute();
					// The insert's connection is closed before setTableId, which opens its own
					// through getConnection; finally calls closeConnection again afterwards.
					closeConnection();
					ZallaviaStringUtils.createCommaSeparatedStringForPolicyTO(
							epaBackupPolicyDetails, completeBackupPolicyElement);
					// The TableIDs row is keyed by the literal "BACKUP_POLICY", the name of the
					// table written above.
					setTableId(epaBackupPolicyDetails,
							"BACKUP_POLICY");
					passed = true;
				} catch (SQLException e) {
					{
						logger.error(
								SQLEXCEPTON_WHILE_INSERTING_BACKUP_POLICYDETAILS,
								e);
					}
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}

			}
			return passed;
		}
	}

	/**
	 * Derives a fingerprint of a table's contents and stores it in TableIDs. The input is the
	 * value of SettingHelper.getDeviceUUId(), a comma, then the caller's value string; e.g. device
	 * id u1 and values a,b give the text u1,a,b, which MD5Generator.getSHA1hash turns into hashId.
	 * Any failure, including one from getConnection, is logged and yields false rather than an
	 * exception. The insert methods in this class do not read this result, so their own passed
	 * flag reflects the data insert only.
	 */
	private boolean setTableId(StringBuilder valueString, String tableID)
			throws SQLException {
		synchronized (this) {
			String credentialTableValues = SettingHelper.getDeviceUUId() + ","
					+ valueString.toString();
			// The hash, not the raw values, is what TableIDs keeps for the table.
			String hashId = MD5Generator.getSHA1hash(credentialTableValues);
			logger.debug("String of hash to create:" + credentialTableValues
					+ "\nsha value:" + hashId);
			boolean updateFlag = false;
			try {

				// insert or replace lets a later call overwrite the earlier row for the same
				// TableName, provided TableName is a unique key of TableIDs, instead of failing on
				// the conflict.
				String insertIntoTableScript = "insert or replace into TableIDs(TableName,tableId" + VALUES_TWO_INPUTS;
				statement = null;
				boolean gotConnection = getConnection();
				if (gotConnection) {
					try {
						statement = conn
								.prepareStatement(insertIntoTableScript);
						// Parameter 1 is the table name passed by the caller, parameter 2 the hash
						// computed above.
						statement.setString(1, tableID);
						statement.setString(2, hashId);
						statement.execute();
						// Closed here only on success; on failure closeConnection in finally is
						// the only cleanup.
						statement.close();
						updateFlag = true;
					} catch (SQLException e) {
						logger.error(
								"SQLException while Detaching Image Table", e);

					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					} finally {
						closeConnection();
					}
				}
			} catch (Exception e) {
				// The outer catch covers exceptions thrown outside the inner try, such as from
				// getConnection itself.
				logger.error("Error in getting the  connection ", e);
			}
			return updateFlag;
		}
	}

	/**
	 * Writes nothing and always returns false, whatever policy object is passed.
	 */
	@Override
	public boolean insertDeviceBackupLicenseToTable(
			BackupPolicyTO completeBackupPolicyElement) {
		return false;
	}

	/**
	 * Reads every SCHEDULES row into a ScheduleTO. Returns null when no connection was obtained or
	 * the query failed before the list was created, an empty list when the table has no rows, and
	 * the rows read so far when an error occurs partway through the loop, since the list already
	 * exists then.
	 */
	@Override
	public List<ScheduleTO> getSchedules() {
		synchronized (this) {
			String SELECT_SCHEDULES_QUERY = " select * from SCHEDULES";
			ResultSet selectImageTableResult = null;
			List<ScheduleTO> scheduleTOList = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(SELECT_SCHEDULES_QUERY);
					selectImageTableResult = statement.executeQuery();
					// Created only after the query ran, which is what separates a null result from
					// an empty one.
					scheduleTOList = new ArrayList<ScheduleTO>();
					while (null != selectImageTableResult
							&& selectImageTableResult.next()) {

						ScheduleTO tempFile = new ScheduleTO();
						tempFile.setScheduleName(selectImageTableResult
								.getString("scheduleName"));
						tempFile.setStartTime(selectImageTableResult
								.getString("startTime"));
						tempFile.setDayArray(selectImageTableResult
								.getString("dayArray"));
						tempFile.setBackupType(selectImageTableResult
								.getString("backupType"));
						// containerName is read here but not in getSchedulesAccordingToType, whose
						// TOs leave it unset.
						tempFile.setContainerName(selectImageTableResult
								.getString("containerName"));
						scheduleTOList.add(tempFile);

					}
					// The statement is closed only on success; the finally block closes the result
					// set and then the connection.
					statement.close();

				} catch (SQLException e) {

					logger.error(SQLEXCEPTON_WHILE_READING_FROM_SCHEDULES_TABLE,
							e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					// Closing the result set has its own try, so a close failure is logged and
					// closeConnection below still runs.
					if (null != selectImageTableResult) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET
									+ e);

						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}
			}
			// Null means the read never started or failed before any list existed; callers must
			// check for it before iterating.
			return scheduleTOList;
		}
	}

	/**
	 * Maps every BACKUP_POLICY row to a BackupPolicyTO, column by column, with the same null,
	 * empty and partial-list results as getSchedules. The inner synchronized(this) re-enters the
	 * lock this thread already holds, which Java allows, so it adds no waiting.
	 */
	@Override
	public List<BackupPolicyTO> getBackupPolicyDetails() {
		synchronized (this) {
			String GET_ALL_POLICY_RECORDS_QUERY = " select * from BACKUP_POLICY";
			ResultSet selectImageTableResult = null;
			synchronized (this) {
				List<BackupPolicyTO> backupPolicyTOList = null;
				boolean gotConnection = getConnection();
				if (gotConnection) {
					try {
						statement = conn
								.prepareStatement(GET_ALL_POLICY_RECORDS_QUERY);
						selectImageTableResult = statement.executeQuery();
						backupPolicyTOList = new ArrayList<BackupPolicyTO>();
						while (null != selectImageTableResult
								&& selectImageTableResult.next()) {
							BackupPolicyTO tempFile = new BackupPolicyTO();
							tempFile.setPolicyGroupName(selectImageTableResult
									.getString("policyGroupName"));
							tempFile.setLastModifiedTime(selectImageTableResult
									.getString("lastModifiedTime"));
							// Integer columns read with getInt come back as 0 when the stored
							// value is SQL NULL, as JDBC specifies.
							tempFile.setMaxFileSize(selectImageTableResult
									.getInt("maxFileSize"));
							tempFile.setPftEnabled(selectImageTableResult
									.getString("PFTenabled"));
							tempFile.setPftSize(selectImageTableResult
									.getInt("PFTsize"));
							tempFile.setCpuUtilization(selectImageTableResult
									.getInt("cpuutil"));
							tempFile.setPolicyRefreshInterval(selectImageTableResult
									.getInt("refreshinterval"));
							tempFile.setStatisticsRefreshInterval(selectImageTableResult
									.getInt("statisticsrefreshinterval"));
							tempFile.setMaxVersions(selectImageTableResult
									.getInt("maxVersions"));
							tempFile.setIsStatisticsCollectorEnabled(selectImageTableResult
									.getString("isStatisticsCollectorEnabled"));
							tempFile.setCrawlLimit(selectImageTableResult
									.getString("crawlLimit"));
							tempFile.setLegalHoldEnabled(selectImageTableResult
									.getString("legalholdenabled"));
							tempFile.setVssEnabled(selectImageTableResult
									.getString("vssenabled"));
							tempFile.setBackupSystemFilesEnabled(selectImageTableResult
									.getString("backupsystemfiles"));
							tempFile.setChunkSize(selectImageTableResult
									.getInt("chunkSize"));
							// Text flags are parsed with Boolean.valueOf: "true" in any letter
							// case gives true, while null, "false" or any other text gives false,
							// so a NULL column reads as false.
							tempFile.setCompressionEnabled(Boolean
									.valueOf(selectImageTableResult
											.getString("compressionEnabled")));
							tempFile.setMemoryUtilization(selectImageTableResult
									.getInt("memoryutil"));
							// nwThrottleSpeed is stored as text by the insert; getFloat asks the
							// driver to convert that text to a float.
							tempFile.setNetworkThrottleSpeed(selectImageTableResult
									.getFloat("nwThrottleSpeed"));
							tempFile.setBlukryptSelectionAlgorithm(selectImageTableResult
									.getString("pgSelectionAlgorithm"));
							tempFile.setOsType(selectImageTableResult
									.getString("osType"));
							tempFile.setSkipHiddenFile(Boolean
									.valueOf(selectImageTableResult
											.getString("skipHiddenfile")));
							tempFile.setThreadPriorityForcpuThrottle(selectImageTableResult
									.getInt("threadPriorityCputhrottle"));

							// A NULL domainCheckEnabled is replaced by "false" before parsing, so
							// the flag reads false for such rows.
							tempFile.setDoaminCheckEnabled(Boolean
									.valueOf(selectImageTableResult
											.getString("domainCheckEnabled") != null ? selectImageTableResult
											.getString("domainCheckEnabled")
											: "false"));

							tempFile.setAllowedDomains(selectImageTableResult
									.getString("domainNames"));
							
							tempFile.setMaxFileSizeinMBBkpbatch(selectImageTableResult
									.getInt("MaxFileSizeinMBBkpbatch"));
							
							tempFile.setClientDedupEnabled(Boolean.valueOf(selectImageTableResult
									.getString("ClientDedup")));
							
							tempFile.setSqlBackupEnabled(Boolean.valueOf(selectImageTableResult
									.getString("SqlBackupEnabled")));
							
							tempFile
							.setPreScanCommand(selectImageTableResult
									.getString("PreScanCommand"));
							
							tempFile
							.setPreBackupCommand(selectImageTableResult
									.getString("PreBackupCommand"));
							
							tempFile
							.setPostBackupCommand(selectImageTableResult
									.getString("PostBackupCommand"));
							
							tempFile
							.setContinueOnPreScan(Boolean.valueOf(selectImageTableResult
									.getString("continueOnPreScan")));
							
							tempFile
							.setContinueOnPreBkp(Boolean.valueOf(selectImageTableResult
									.getString("continueOnPreBackup")));
							
							tempFile
							.setContinueOnPostBkp(Boolean.valueOf(selectImageTableResult
									.getString("continueOnPostBackup")));
							
							tempFile.setPreScanCommandEnabled(Boolean.valueOf(selectImageTableResult
									.getString("PreScanCommandEnabled")));
							
							tempFile.setPreBackupCommandEnabled(Boolean.valueOf(selectImageTableResult
									.getString("PreBackupCommandEnabled")));
							
							tempFile.setPostBackupCommandEnabled(Boolean.valueOf(selectImageTableResult
									.getString("PostBackupCommandEnabled")));
							
							
							backupPolicyTOList.add(tempFile);
						}
						statement.close();

					} catch (SQLException e) {
						logger.error("sqlexception while reading from ploicy table",
								e);
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					} finally {
						if (null != selectImageTableResult) {
							try {
								selectImageTableResult.close();
							} catch (SQLException e) {
								logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET
										+ e);

							} catch (RuntimeException e) {
								logger.error("Runtime Exception...",
										e);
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
	 * Empties the policy tables and their child tables over one connection, in the fixed order
	 * below. GATEWAYLIST and EBMS lose only rows whose ProductType is BACKUP, BKFT only rows with
	 * createdBy 'IA', and every other table named here loses all rows. CONTAINERS and TableIDs are
	 * not touched; deleteContainerDetails clears CONTAINERS. All statements share one try, so a
	 * failure stops the sequence and tables after the failing one keep their rows.
	 */
	@Override
	public void deleteGroupPolicyAndChildDetails() {
		synchronized (this) {
			statement = null;

			// Each delete runs as its own statement, one after another on the same connection, in
			// the order they are executed below.
			String deleteSchedulesString = "delete from SCHEDULES;";
			String deleteThrottlingString = "delete from NETWORKTHROTTLING;";
			String deleteBackupPolicyString = "delete from BACKUP_POLICY;";
			String deleteBkpFolderString = "delete from BKFT WHERE createdBy='IA';";
			String deleteInclusionsString = "delete from INCLUSIONS;";
			StringBuffer deleteString5 = new StringBuffer()
					.append("delete from ")
					.append("GATEWAYLIST")
					.append(WHERE)
					.append("ProductType")
					.append(" =?;");
			String deleteExcludedFoldersString = "delete from policyExcludedFolders;";
			StringBuffer deleteBluVaultString = new StringBuffer()
					.append("delete from ")
					.append("EBMS")
					.append(WHERE)
					.append("ProductType")
					.append(" =?;");
			String deleteScriptsString = "delete from SCRIPTS;";
			// Bound into both ProductType filters, so gateway and vault rows of other product
			// types survive the delete.
			String ProductType = "BACKUP";
			String deleteExceptionsToExclude="delete from exceptionsToExclusions;";

			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(deleteSchedulesString);
					statement.executeUpdate();
					statement.close();
					statement = conn.prepareStatement(deleteThrottlingString);
					statement.executeUpdate();
					statement.close();
					statement = conn
							.prepareStatement(deleteBackupPolicyString);
					statement.executeUpdate();
					statement.close();
					statement = conn
							.prepareStatement(deleteBkpFolderString);
					statement.executeUpdate();
					statement.close();
					statement = conn.prepareStatement(deleteInclusionsString);
					statement.executeUpdate();
					statement.close();
					// The StringBuffer is turned into SQL text here; its single placeholder is
					// bound on the next line.
					statement = conn.prepareStatement(deleteString5.toString());
					statement.setString(1, ProductType);
					statement.executeUpdate();
					statement.close();
					statement = conn.prepareStatement(deleteExcludedFoldersString);
					statement.executeUpdate();
					statement.close();
					statement = conn.prepareStatement(deleteBluVaultString.toString());
					statement.setString(1, ProductType);
					statement.executeUpdate();
					statement.close();
					statement = conn.prepareStatement(deleteScriptsString);
					statement.executeUpdate();
					statement.close();
					// Last step: clears exceptionsToExclusions, whose table
					// createPolicyExceptionsTOExclusionTable makes.
					statement = conn.prepareStatement(deleteExceptionsToExclude);
					statement.executeUpdate();
					statement.close();

				} catch (SQLException e) {
					// Only the message reaches the error log; the exception object goes to trace
					// level as text.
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
	 * Lists gateways, optionally limited to one policy. Each row yields a GatewayTO with only
	 * GatewayName and Type filled. Null is returned when no connection is obtained or the prepare
	 * or query fails before the list is made, and an empty list when nothing matches.
	 */
	@Override
	public List<GatewayTO> getGatewayList(String policyName) {
		synchronized (this) {
			String SELECT_GATEWAY_QUERY;
			// StringUtils.isEmpty is true for both null and "", so both pick the unfiltered query;
			// any other value, even a single space, filters on policyGroupName.
			boolean filterByPolicy = !StringUtils.isEmpty(policyName);
			if(filterByPolicy)
			     SELECT_GATEWAY_QUERY = " select * from GATEWAYLIST WHERE policyGroupName = ?";
			else
			     SELECT_GATEWAY_QUERY = " select * from GATEWAYLIST";
			ResultSet selectImageTableResult = null;
			List<GatewayTO> gatewayTOs = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					// Both query forms are prepared the same way; only the filtered form has a
					// placeholder to bind.
					statement = conn.prepareStatement(SELECT_GATEWAY_QUERY);
					if (filterByPolicy) {
						// The name is compared exactly, so '%' and '_' inside policyName have no
						// special meaning and letter case must match.
						statement.setString(1, policyName);
					}
					selectImageTableResult = statement.executeQuery();
					gatewayTOs = new ArrayList<GatewayTO>();
					while (null != selectImageTableResult
							&& selectImageTableResult.next()) {

						GatewayTO gatewayTO = new GatewayTO();
						gatewayTO
								.setGatewayName(selectImageTableResult
										.getString("GatewayName"));
						gatewayTO.setType(selectImageTableResult
								.getString("Type"));
						gatewayTOs.add(gatewayTO);
					}
					statement.close();
				} catch (SQLException e) {

					logger.error(
							"sql exception reading From privacy gateway Table", e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (null != selectImageTableResult) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET
									+ e);
						}
					}
					closeConnection();
				}
			}
			// Null signals no connection or an early failure; an empty list signals that no
			// gateway matched.
			return gatewayTOs;
		}
	}

	/**
	 * Same create pattern, for the default-folders DDL; its rows are added by
	 * insertBackupPolicyFoldersToTable and listed by getDefaultFoldersList.
	 */
	@Override
	public boolean createBackupPolicyDefaultFoldersTable() {
		synchronized (this) {
			String CREATE_BACKUP_POLICY_DEFAULT_FOLDER_TABLE_QUERY = BluSyncSQLConstants.CREATE_BACKUP_POLICY_DEFAULT_FOLDER_TABLE_QUERY;
			boolean passed = false;
			statement = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(CREATE_BACKUP_POLICY_DEFAULT_FOLDER_TABLE_QUERY);
					statement.execute();
					passed = true;
				} catch (SQLException e) {
					logger.error(
							"sqlexception while creating default backup folders",
							e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return passed;
		}
	}

	/**
	 * Inserts a single folder name per call into BP_DEFAULTFOLDERS and, unlike the excluded-folder
	 * insert, writes no TableIDs hash. A name already present is inserted again unless the table's
	 * schema refuses it.
	 */
	@Override
	public boolean insertBackupPolicyFoldersToTable(String folderName) {
		boolean passed = false;
		synchronized (this) {
			String insertScript = "insert into BP_DEFAULTFOLDERS("
					+ "DefaultFolders" + VALUES;
			statement = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(insertScript);
					statement.setString(1, folderName);
					statement.execute();
					passed = true;
				} catch (SQLException e) {
						logger.error(
								SQLEXCEPTON_WHILE_INSERTING_BACKUP_POLICYDETAILS,
								e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			logger.debug("boolean after inserting backup policy folders table"
					+ passed);
			return passed;
		}
	}

	/**
	 * Returns the DefaultFolders value of every BP_DEFAULTFOLDERS row in result order; null
	 * without a connection or on an early failure, empty when the table has no rows.
	 */
	@Override
	public List<String> getDefaultFoldersList() {
		synchronized (this) {
			String SELECT_DEFAULT_FOLDERS_QUERY = " select * from BP_DEFAULTFOLDERS";
			ResultSet selectImageTableResult = null;
			List<String> folderNames = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(SELECT_DEFAULT_FOLDERS_QUERY);
					selectImageTableResult = statement.executeQuery();
					folderNames = new ArrayList<String>();
					while (null != selectImageTableResult
							&& selectImageTableResult.next()) {
						folderNames.add(selectImageTableResult
								.getString("DefaultFolders"));
					}
					statement.close();
				} catch (SQLException e) {

					logger.error(
							"sql exception reading All Entries From Default Folder Table",
							e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (null != selectImageTableResult) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET
									+ e);
						}
					}
					closeConnection();
				}
			}
			return folderNames;
		}
	}

	/**
	 * Removes every row of BP_DEFAULTFOLDERS; errors are only logged, so callers cannot tell
	 * whether rows remain.
	 */
	@Override
	public void deleteDefaultFoldersTable() {
		synchronized (this) {
			statement = null;

			String deleteDefaultFoldersString = "delete from BP_DEFAULTFOLDERS;";
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(deleteDefaultFoldersString);
					statement.executeUpdate();
					statement.close();
				} catch (SQLException e) {
					{
						logger.error(
								"sql exeception trying to deleting group policy and child element ",
								e);
					}
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
		}
	}

	/**
	 * Passes conn to five helpers, each adding columns to one table. Every ALTER sits in its own
	 * try, so one that fails, for example because the column already exists, is logged at info and
	 * the next still runs. passed therefore becomes true once all helpers return, even if every
	 * ALTER failed; it is false only without a connection or when an exception escapes a helper.
	 */
	@Override
	public boolean alterTable() {
		synchronized (this) {
			statement = null;
			boolean passed = false;
			// A different connection getter from the rest of the class; the helpers below work on
			// conn as a parameter instead of opening their own connections.
			boolean gotConnection = getConnectionForCreatingDatabase();
			if (gotConnection) {
				try {
					// add newer columns to tables created by older versions
					alterGatewaylistTable(conn);
					// The BACKUP_POLICY columns added here are among the 37 that
					// insertBackupPolicyDetailsToTable names, so on a table lacking any of them
					// that insert fails with an SQLException until this has run.
					alterBackupPolicyTable(conn);
					alterInclusionsTable(conn);
					alterSchedulesTable(conn);
					// alterEbmsTable's first ALTER does not catch RuntimeException, so one thrown
					// there reaches the catch below and passed stays false.
					alterEbmsTable(conn);
					// Set after all five helpers return, whatever each individual ALTER did.
					passed = true;
				} catch (Exception e) {
					// Only the message text reaches the error log; the full exception goes to
					// trace level.
					logger.trace("" + e);
					logger.error("sqlExeception in CREATE_ACTIVITY_TABLE"
							+ e.getMessage());
				} finally {
					closeConnection();
				}
			}
			return passed;
		}
	}

	/**
	 * Same create pattern, for the excluded-folders DDL; rows go in through
	 * insertPolicyExcludedFoldersToTable and come out through getExcludedFoldersList.
	 */
	@Override
	public boolean createPolicyExcludedFolderTable() {
		synchronized (this) {
			String CREATE_BKUP_POLICY_EXCLUDED_FOLDER_TABLE_QUERY = BluSyncSQLConstants.CREATE_BKUP_POLICY_EXCLUDED_FOLDER_TABLE_QUERY;
			boolean passed = false;
			statement = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(CREATE_BKUP_POLICY_EXCLUDED_FOLDER_TABLE_QUERY);
					statement.execute();
					passed = true;
				} catch (SQLException e) {
					logger.error(
							"sql exception creating backup polocy excluded folders",
							e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return passed;
		}
	}

	/**
	 * Adds every path in folderNames to policyExcludedFolders in one transaction, then stores a
	 * TableIDs hash of the comma-joined list. An empty list reaches commit with nothing inserted;
	 * a null list throws a NullPointerException inside the try, which is logged as a runtime error
	 * and returns false.
	 */
	@Override
	public boolean insertPolicyExcludedFoldersToTable(List<String> folderNames) {
		synchronized (this) {
			String insertScript = "insert into policyExcludedFolders("
					+ "FolderPath" + VALUES;
			boolean passed = false;
			statement = null;
			StringBuilder excludedFolderDetails = new StringBuilder();
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(insertScript);
					int listsize = folderNames.size();
					int recordCount = 0;
					// Autocommit is turned off so all batches belong to one transaction; this
					// method commits only if every batch succeeds and commit() is reached.
					conn.setAutoCommit(false);
					// recordCount is both the list index and the flush counter, so flush points
					// depend on position in the list, not on how many rows are pending.
					while (recordCount < listsize) {
						statement.setString(1, folderNames.get(recordCount));
						logger.debug("excluded folder path...."
								+ folderNames.get(recordCount));
						statement.addBatch();
						// Flushes when the index is a multiple of 1000, which includes index 0.
						// For 2500 paths the flushes carry 1 row (index 0), 1000 rows (indices 1
						// to 1000) and 1000 rows (1001 to 2000), and the executeBatch after the
						// loop sends the last 499.
						if (recordCount % 1000 == 0) {
							logger.debug("Inside recordCount reach 1000...");
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					// Sends whatever is still queued after the last multiple of 1000; with a
					// single path nothing is left here, because index 0 was already flushed in the
					// loop.
					statement.executeBatch();
					// Commits every batch sent above as one unit.
					conn.commit();
					// Closed after the commit so setTableId can open its own connection; finally
					// calls closeConnection again.
					closeConnection();
					ZallaviaStringUtils.createCommaSeparatedStringForStringList(
							excludedFolderDetails, folderNames);
					// The hash is stored under the literal table name "policyExcludedFolders".
					setTableId(excludedFolderDetails,
							"policyExcludedFolders");
					passed = true;
				} catch (SQLException e) {
                                 
						logger.error(
								SQLEXCEPTON_WHILE_INSERTING_BACKUP_POLICYDETAILS,
								e);
					
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return passed;
		}
	}

	/**
	 * Returns the FolderPath of each policyExcludedFolders row in result order, with the same
	 * null, empty and partial-list results as the other readers.
	 */
	@Override
	public List<String> getExcludedFoldersList() {
		synchronized (this) {
			String SELECT_EXCLUDED_FOLDERS_QUERY = " select * from policyExcludedFolders";
			ResultSet selectImageTableResult = null;
			List<String> folderPaths = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(SELECT_EXCLUDED_FOLDERS_QUERY);
					selectImageTableResult = statement.executeQuery();
					folderPaths = new ArrayList<String>();
					while (null != selectImageTableResult
							&& selectImageTableResult.next()) {
						folderPaths.add(selectImageTableResult
								.getString("FolderPath"));
					}
					statement.close();
				} catch (SQLException e) {
						logger.error(
								"sql exception reading All Entries From Excluded Table",
								e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (null != selectImageTableResult) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET
									+ e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}
			}
			return folderPaths;
		}
	}

	/**
	 * Same create pattern, for the EBMS DDL that insertBluVaultNamesToTable writes to and
	 * getBluVaultList reads from.
	 */
	@Override
	public boolean createEBMSTable() {
		synchronized (this) {
			String CREATE_BLUVAULT_TABLE_QUERY = BluSyncSQLConstants.CREATE_EBMS_TABLE_QUERY;
			boolean passed = false;
			statement = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(CREATE_BLUVAULT_TABLE_QUERY);
					statement.execute();
					passed = true;
				} catch (SQLException e) {
					logger.error("sqlexception creating ebms table", e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return passed;
		}
	}

	/**
	 * Inserts one EBMS row per BluVaultTO, with name and ProductType, batched in one transaction
	 * exactly like insertPolicyExcludedFoldersToTable, including the flush at index 0 and at every
	 * later multiple of 1000. The product type comes from each TO, while
	 * deleteGroupPolicyAndChildDetails removes only BACKUP rows, so rows of other types remain
	 * after a policy reset. A null list is logged as a runtime error and returns false.
	 */
	@Override
	public boolean insertBluVaultNamesToTable(List<BluVaultTO> ebmstoList) {
		synchronized (this) {

			String insertScript = "insert into EBMS("
					+ "ebmsname" + ","
					+ "ProductType" + VALUES_TWO_INPUTS;
			boolean passed = false;
			statement = null;
			StringBuilder selectedEBMSDetails = new StringBuilder();
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(insertScript);
					int listsize = ebmstoList.size();
					int recordCount = 0;
					conn.setAutoCommit(false);
					while (recordCount < listsize) {
						statement.setString(1, ebmstoList.get(recordCount)
								.getBluVaultName());
						statement.setString(2, ebmstoList.get(recordCount)
								.getProductType());
						statement.addBatch();
						if (recordCount % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					// As in the folder insert, this sends the rows queued after the last multiple
					// of 1000, before the single commit.
					statement.executeBatch();
					conn.commit();
					closeConnection();
					ZallaviaStringUtils
							.createCommaSeparatedStringForBluVaultList(
									selectedEBMSDetails, ebmstoList);
					// The hash input is the comma string that ZallaviaStringUtils built from the
					// vault list, and the row is keyed by "EBMS".
					setTableId(selectedEBMSDetails, "EBMS");
					passed = true;
				} catch (SQLException e) {
					logger.error("sql exception inserting ebms name details", e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return passed;
		}
	}

	/**
	 * Returns one BluVaultTO per EBMS row with only the vault name set; ProductType is not read
	 * back. Null and partial-list results follow the other readers.
	 */
	@Override
	public List<BluVaultTO> getBluVaultList() {
		synchronized (this) {
			String SELECT_EBMS_QUERY = " select * from EBMS";
			ResultSet selectImageTableResult = null;
			List<BluVaultTO> ebmsNames = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(SELECT_EBMS_QUERY);
					selectImageTableResult = statement.executeQuery();
					ebmsNames = new ArrayList<BluVaultTO>();
					while (null != selectImageTableResult
							&& selectImageTableResult.next()) {
						BluVaultTO ebmsto = new BluVaultTO();
						ebmsto.setBluVaultName(selectImageTableResult
								.getString("ebmsname"));
						ebmsNames.add(ebmsto);
					}
					statement.close();
				} catch (SQLException e) {
					logger.trace("" + e);
					logger.error("sql exception reading All Entries From Bluvault Table"
							+ e.getMessage());
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (null != selectImageTableResult) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET
									+ e);
						}
					}
					closeConnection();
				}
			}
			return ebmsNames;
		}
	}

	/**
	 * Returns the schedules column of the first SCRIPTSCHEDULE row only; later rows are ignored.
	 * The result is "" when there is no connection, no row or an error before the read, and null
	 * when that first row's column is NULL.
	 */
	@Override
	public String getFullBackupSchedules() {
		synchronized (this) {
			String SELECT_SCHEDULES_QUERY = " select * from SCRIPTSCHEDULE";
			ResultSet selectImageTableResult = null;
			// Starts as "" so callers get an empty string rather than null when nothing is read.
			String fullBackupSchedule = "";
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(SELECT_SCHEDULES_QUERY);
					selectImageTableResult = statement.executeQuery();
					logger.debug("result set " + selectImageTableResult);
					// An if rather than a loop: only the first row is consulted.
					if (null != selectImageTableResult
							&& selectImageTableResult.next()) {
						fullBackupSchedule = selectImageTableResult
								.getString("schedules");
					}
					statement.close();

				} catch (SQLException e) {
					logger.error(SQLEXCEPTON_WHILE_READING_FROM_SCHEDULES_TABLE,
							e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (null != selectImageTableResult) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET
									+ e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}
			}
			return fullBackupSchedule;
		}
	}

	/**
	 * Sets timestamp on every CONTAINERS row whose containerName equals the argument; no match
	 * updates nothing and is not reported. getCurrentContainerDetails returns this value as the
	 * previous timestamp.
	 */
	@Override
	public void updateFullBackupTimestamp(String nextRunTime,String containerName) {
		synchronized (this) {
			// The built text is UPDATE CONTAINERS SET timestamp =? WHERE containerName=?; the
			// first placeholder takes the new time, the second the container name.
			String scriptHistoryChangedNameUpdationStatement = "UPDATE CONTAINERS SET "
					+ "timestamp" + " =?" + WHERE + "containerName" + "=?;";
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(scriptHistoryChangedNameUpdationStatement);
					statement.setString(1, nextRunTime);
					statement.setString(2, containerName);
					statement.execute();
					statement.close();
				} catch (SQLException e) {
					logger.error("sqlexception  while updating script table", e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
		}

	}

	/**
	 * Like getSchedules but limited to rows whose backupType equals typeOfSchedule exactly, and
	 * containerName is left unset on each ScheduleTO. The type is bound as a parameter, so it is
	 * compared as a value, not inserted into the SQL text.
	 */
	@Override
	public List<ScheduleTO> getSchedulesAccordingToType(String typeOfSchedule) {
		synchronized (this) {
			String SELECT_SCHEDULES_QUERY = " select * from SCHEDULES WHERE "
					+ "backupType" + "=?";
			ResultSet selectImageTableResult = null;
			List<ScheduleTO> scheduleTOList = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					logger.debug("query for tyoe schedule : "
							+ SELECT_SCHEDULES_QUERY);
					statement = conn.prepareStatement(SELECT_SCHEDULES_QUERY);
					statement.setString(1, typeOfSchedule);
					selectImageTableResult = statement.executeQuery();
					scheduleTOList = new ArrayList<ScheduleTO>();
					while (null != selectImageTableResult
							&& selectImageTableResult.next()) {

						ScheduleTO tempFile = new ScheduleTO();
						tempFile.setScheduleName(selectImageTableResult
								.getString("scheduleName"));
						tempFile.setStartTime(selectImageTableResult
								.getString("startTime"));
						tempFile.setDayArray(selectImageTableResult
								.getString("dayArray"));
						tempFile.setBackupType(selectImageTableResult
								.getString("backupType"));
						scheduleTOList.add(tempFile);

					}
					statement.close();

				} catch (SQLException e) {

					logger.error(SQLEXCEPTON_WHILE_READING_FROM_SCHEDULES_TABLE,
							e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (null != selectImageTableResult) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET
									+ e);

						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}
			}
			return scheduleTOList;
		}
	}

	/**
	 * Reads vssenabled from every BACKUP_POLICY row and returns the value of the last row read;
	 * null when there are no rows, no connection, or the query fails before any row is read.
	 */
	@Override
	public String getVssEnabled() {
		synchronized (this) {
			String vssenableOrdisable = "select " + "vssenabled"
					+ " from " + "BACKUP_POLICY" + ";";
			String vssEnabled = null;
			ResultSet vssEnabledResult = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(vssenableOrdisable);
					vssEnabledResult = statement.executeQuery();
					// Each row overwrites vssEnabled, so with several policy rows the result
					// depends on the order the database returns them in.
					while (null != vssEnabledResult
							&& vssEnabledResult.next()) {
						vssEnabled = vssEnabledResult
								.getString("vssenabled");
						logger.debug(" vssEnabledd from db " + vssEnabled);
					}
				} catch (SQLException e) {
					logger.trace("" + e);
					logger.error(
							SQLEXCEPTON_WHILE_READING_FROM_SCHEDULES_TABLE
									+ e.getMessage());
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (null != vssEnabledResult) {
						try {
							vssEnabledResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET
									+ e);

						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}
			}
			return vssEnabled;
		}
	}
	
	
	/**
	 * Same create pattern, for the CONTAINERS DDL; a failure is logged with the message shared
	 * with createBackupPolicyTable.
	 */
	@Override
	public boolean creatContainerTable() {
		synchronized (this) {
			String CREATE_CONTAINER_TABLE_QUERY = BluSyncSQLConstants.CREATE_CONTAINER_TABLE_QUERY;
			boolean passed = false;
			statement = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(CREATE_CONTAINER_TABLE_QUERY);
					statement.execute();
					passed = true;
				} catch (SQLException e) {
					logger.error(
							SQLEXCEPTON_WHILE_CREATING_BACKUP_POLICYTABLE,
							e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return passed;
		}
	}

	/**
	 * Inserts one CONTAINERS row from eight fields of the TO, stored as given; timestamp is left
	 * for updateFullBackupTimestamp to fill. Returns true once the insert ran, and no TableIDs
	 * hash is written for containers.
	 */
	@Override
	public boolean insertContainerDetailsToTable(
			ContainerDetailsTo containerDetailsTo) {
		synchronized (this) {
			// Eight columns and eight placeholders, bound in the same order by the setters below.
			String insertContainerScript = "insert into CONTAINERS(policyGroupName,containerLocation,containerName,containerType,groupName,containerPassword,containerPort,userName) values(?,?,?,?,?,?,?,?);";
			boolean passed = false;
			statement = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(insertContainerScript);
					statement.setString(1, containerDetailsTo.getPolicyname());
					statement.setString(2, containerDetailsTo.getContainerLocation());
					statement.setString(3, containerDetailsTo.getContainerName());
					statement.setString(4, containerDetailsTo.getContainerType());
					statement.setString(5, containerDetailsTo.getGroupName());
					statement.setString(6, containerDetailsTo.getContainerPassword());
					statement.setString(7, containerDetailsTo.getContainerPort());
					statement.setString(8, containerDetailsTo.getContainerUserName());
					
					statement.execute();
					passed = true;
				} catch (SQLException e) {
					// The exception is concatenated into the message, so its toString is logged
					// without a stack trace.
					logger.error("Error while inserting backup container  details " + e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return passed;
		}
	}

	/**
	 * Selects CONTAINERS rows by exact match on containerName when isContainerName is true, else
	 * on policyGroupName; e.g. ("c1", true) binds c1 against containerName. Each row becomes a
	 * ContainerDetailsTo; the list follows the same null, empty and partial rules as the other
	 * readers.
	 */
	@Override
	public List<ContainerDetailsTo> getCurrentContainerDetails(String key,boolean isContainerName) {
		synchronized (this) {
			String SELECT_CONTAINER_QUERY = "";
			if(isContainerName)
			    SELECT_CONTAINER_QUERY = " select * from CONTAINERS WHERE "+"containerName"+"==?";
			else
				SELECT_CONTAINER_QUERY = " select * from CONTAINERS WHERE "+"policyGroupName"+"==?";
			ResultSet selectImageTableResult = null;
			List<ContainerDetailsTo> containerDetailsToList = null;
			ContainerDetailsTo containerDetailsTo = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(SELECT_CONTAINER_QUERY);
					statement.setString(1, key);
					selectImageTableResult = statement.executeQuery();
					containerDetailsToList = new ArrayList<ContainerDetailsTo>();
					while (null != selectImageTableResult
							&& selectImageTableResult.next()) {
						containerDetailsTo = new ContainerDetailsTo();
						containerDetailsTo.setPolicyname(selectImageTableResult.getString("policyGroupName"));
						containerDetailsTo.setContainerLocation(selectImageTableResult.getString("containerLocation"));
						containerDetailsTo.setContainerName(selectImageTableResult.getString("containerName"));
						containerDetailsTo.setContainerType(selectImageTableResult.getString("containerType"));
						containerDetailsTo.setGroupName(selectImageTableResult.getString("groupName"));
						containerDetailsTo.setContainerUserName(selectImageTableResult.getString("userName"));
						containerDetailsTo.setContainerPassword(selectImageTableResult.getString("containerPassword"));
						containerDetailsTo.setContainerPort(selectImageTableResult.getString("containerPort"));
						// The timestamp column, written by updateFullBackupTimestamp, is exposed
						// as the TO's previous timestamp.
						containerDetailsTo.setPrevTimesamp(selectImageTableResult.getString("timestamp"));
						containerDetailsToList.add(containerDetailsTo);
					}
					statement.close();
				} catch (SQLException e) {
					logger.error(SQLEXCEPTON_WHILE_READING_FROM_SCHEDULES_TABLE,
							e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (null != selectImageTableResult) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(SQLEXCEPTON_WHILE_CLOSING_RESULTSET
									+ e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}
			}
			return containerDetailsToList;
		}
	}

	/**
	 * Removes all CONTAINERS rows regardless of policy; deleteGroupPolicyAndChildDetails leaves
	 * this table alone, so a full reset needs both calls.
	 */
	@Override
	public void deleteContainerDetails() {
		synchronized (this) {
			statement = null;

			String deleteContainersString = "delete from CONTAINERS;";
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(deleteContainersString);
					statement.executeUpdate();
					statement.close();
				} catch (SQLException e) {
					logger.trace("" + e);
					logger.error(
							"sql exception while trying to deleting group policy and child elements ", e.getMessage());
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
		}
	}

	/**
	 * Adds Type, policyGroupName and ProductType to GATEWAYLIST, each in its own try so one failed
	 * ALTER does not stop the next. It uses the conn passed in from alterTable, and the shared
	 * statement field is reassigned for each step.
	 */
	private void alterGatewaylistTable(Connection conn) throws Exception {
		synchronized (this) {
			try {
				statement = conn.prepareStatement("ALTER table GATEWAYLIST ADD COLUMN "
						+ "Type" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				// This path is typically reached when the column already exists, which is why the
				// message goes to info rather than error.
				logger.trace("" + e);
				logger.info("ALTER table GATEWAYLIST ADD COLUMN"
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}

			try {
				statement = conn.prepareStatement("ALTER table GATEWAYLIST ADD COLUMN "
						+ "policyGroupName" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("ALTER table GATEWAYLIST ADD COLUMN"
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}

			try {
				statement = conn.prepareStatement("ALTER table GATEWAYLIST ADD COLUMN "
						+ "ProductType" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("ALTER table GATEWAYLIST ADD COLUMN"
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
		}

	}

	/**
	 * Adds each newer BACKUP_POLICY column with one ALTER at a time, each caught on its own as in
	 * alterGatewaylistTable. The types chosen here decide storage: flags and command strings as
	 * TEXT, while chunkSize, threadPriorityCputhrottle and MaxFileSizeinMBBkpbatch are INTEGER. A
	 * column added to the insert and read lists needs an entry here as well, otherwise a table
	 * created without it keeps lacking it.
	 */
	private void alterBackupPolicyTable(Connection conn) throws Exception {
		synchronized (this) {
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "legalholdenabled" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("ALTER table BACKUP_POLICY ADD COLUMN"
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}

			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "vssenabled" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_BACKUP_VSS_ENABLED" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}

			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "backupsystemfiles" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_BACKUP_SYSTEMFILES_ENABLED" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}

			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "chunkSize" + " INTEGER;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_FILE_CHUNK_SIZE" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}

			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "crawlLimit" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_BACKUP_CRAWL_LIMIT" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "compressionEnabled" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_BACKUP_CRAWL_LIMIT" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "memoryutil" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_MEMORY_UTIL" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "nwThrottleSpeed" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_NETWORK_THROTTLE_SPEED" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "pgSelectionAlgorithm" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_PG_SELECTION_ALGORITHM" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "skipHiddenfile" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_SkIP_HIDDENFILE" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "threadPriorityCputhrottle" + " INTEGER;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_THREAD_PRIORITY_CPU_BACKUP" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "domainCheckEnabled" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_THREAD_PRIORITY_CPU_BACKUP" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "domainNames" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_THREAD_PRIORITY_CPU_BACKUP" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "MaxFileSizeinMBBkpbatch"+ " INTEGER;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_MAXFILESIZE_INMBBKPBATCH" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "ClientDedup"+ " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_CLIENT_DEDUP" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "SqlBackupEnabled"+ " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_SQL_BACKUP_ENABLED" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "PreScanCommand"+ " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_PRESCAN_COMMAND" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "PreBackupCommand"+ " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_PREBACKUP_COMMAND" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "continueOnPreScan"+ " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_CONTINUE_ONPRESCAN" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "continueOnPreBackup"+ " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_CONTINUE_ONPREBKP" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "continueOnPostBackup"+ " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_CONTINUE_ONPOSTBKP" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "PostBackupCommand"+ " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_POSTBACKUP_COMMAND" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "PreScanCommandEnabled"+ " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_PRESCAN_ENABLED" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "PreBackupCommandEnabled"+ " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_PREBACKUP_ENABLED" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "PostBackupCommandEnabled"+ " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info(ALTER_TABLE_BACKUP_POLICY_ADDCOLUMN
						+ "COLUMN_POSTBACKUP_ENABLED" + e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
		}
	}

	/**
	 * Adds policyGroupName and filterType to INCLUSIONS, each caught on its own; both failure
	 * paths log the same message text.
	 */
	private void alterInclusionsTable(Connection conn) throws Exception {
		synchronized (this) {
			try {
				statement = conn.prepareStatement("ALTER table INCLUSIONS ADD COLUMN "
						+ "policyGroupName" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("ALTER table TABLE_NAME_INCLUSIONS ADD COLUMN COLUMN_BP_GROUP_NAME"
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
			try {
				statement = conn.prepareStatement("ALTER table INCLUSIONS ADD COLUMN "
						+ "filterType" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("ALTER table TABLE_NAME_INCLUSIONS ADD COLUMN COLUMN_BP_GROUP_NAME"
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			

		}
	}

	/**
	 * Adds containerName and backupType to SCHEDULES, the columns that getSchedules reads and
	 * getSchedulesAccordingToType filters on.
	 */
	private void alterSchedulesTable(Connection conn) throws Exception {
		synchronized (this) {
			try {
				statement = conn.prepareStatement("ALTER table SCHEDULES ADD COLUMN "
						+ "containerName" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("ALTER table TABLE_NAME_SCHEDULES ADD COLUMN COLUMN_CONTAINER_NAME"
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}

			try {
				statement = conn.prepareStatement("ALTER table SCHEDULES ADD COLUMN "
						+ "backupType" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("ALTER table TABLE_NAME_SCHEDULES ADD COLUMN COLUMN_SCHEDULE_BACKUP_TYPE"
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
		}
	}

	/**
	 * Adds ProductType and ebmsname to EBMS, the two columns insertBluVaultNamesToTable writes.
	 * Only the second ALTER also catches RuntimeException.
	 */
	private void alterEbmsTable(Connection conn) throws Exception {
		synchronized (this) {
			try {
				statement = conn.prepareStatement("ALTER table EBMS ADD COLUMN "
						+ "ProductType" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("ALTER table TABLE_NAME_SCHEDULES ADD COLUMN COLUMN_CONTAINER_NAME"
						+ e.getMessage());
			}

			try {
				statement = conn.prepareStatement("ALTER table EBMS ADD COLUMN "
						+ "ebmsname" + " TEXT;");
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("ALTER table TABLE_NAME_EBMS ADD COLUMN COLUMN_EBMS_NAME_PRODUCT_TYPE"
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			
		}
	}

	/**
	 * Same create pattern, for the exceptions-to-exclusions DDL; deleteGroupPolicyAndChildDetails
	 * empties exceptionsToExclusions, and the failure log text is shared with
	 * createPolicyExcludedFolderTable.
	 */
	@Override
	public boolean createPolicyExceptionsTOExclusionTable() {
		synchronized (this) {
			String CREATE_BKP_POLICY_EXCEPTIONS_TO_EXCLUSION_TABLE_QUERY = BluSyncSQLConstants.CREATE_BKP_POLICY_EXCEPTIONS_TO_EXCLUSION_TABLE_QUERY;
			boolean passed = false;
			statement = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(CREATE_BKP_POLICY_EXCEPTIONS_TO_EXCLUSION_TABLE_QUERY);
					statement.execute();
					passed = true;
				} catch (SQLException e) {
					logger.error(
							"sql exception creating backup polocy excluded folders",
							e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return passed;
		}
	}


}
