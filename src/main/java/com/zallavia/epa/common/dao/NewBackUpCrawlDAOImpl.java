/*
 * Keeps per-file backup crawl records in a SQL database and moves them across four tables:
 * NewBkupCrawl, its staging table NewBkupCrawl_Temp, the snapshot NewPrev_BkupCrawl, and
 * OldBkupCrawl. Each method locks the instance, asks the inherited getConnection for a connection,
 * and runs its SQL through the inherited conn and statement fields. It logs SQLException and
 * RuntimeException instead of rethrowing them, and calls closeConnection in finally. Writers bind
 * every value as a string, so size, timestamp and the folder flag are stored as text such as
 * "1024" or "false"; readers parse them back with Long.valueOf and Boolean.valueOf. The
 * table-creating methods must run before the others, and the copy methods need tables with the
 * same column layout.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.dao.NewBackUpCrawlDAO;
import com.zallavia.epa.core.to.BackupTO;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewBackUpCrawlDAOImpl extends BaseDAO implements NewBackUpCrawlDAO {

	/**
	 * Per-instance logger. Almost every failure path in this class ends here instead of in an
	 * exception the caller can see.
	 */
	private Logger logger = LoggerFactory
			.getLogger(NewBackUpCrawlDAOImpl.class);

	private static final String DELETEFROM = "delete from ";
	/**
	 * Eight placeholders, matching the eight columns listed by the three insert builders. The
	 * setString indexes 1 to 8 must follow that column order: filename, filepath, bkupfilestatus,
	 * gatewayIP, checksum, size, modifiedtimestamp, folder.
	 */
	private static final String VAUES = " Values(?,?,?,?,?,?,?,?);";
	private static final String SELECT_COUNT_ALL_FROM = "SELECT COUNT(*) FROM ";
	private static final String SQLEXCEPTION_WHILE_SELECTIING_FROM_BACKUP = "SQLException while selcting from backup";
	/**
	 * Joined between two copies of the column name, it gives conditions such as "bkupfilestatus is
	 * NULL OR bkupfilestatus = 'STARTED'". NULL has to be tested on its own because a comparison
	 * with NULL never matches.
	 */
	private static final String IS_NULL_OR = " is NULL OR ";
	/**
	 * Compares against the text 'false' because the writers store the folder flag as
	 * String.valueOf(boolean).
	 */
	private static final String EQUALTO_FALSE = " = 'false'";
	/**
	 * Ordering by Id descending and keeping one row yields the highest Id that matches the
	 * preceding filter.
	 */
	private static final String DESC_LIMIT_1 = " ORDER BY Id DESC LIMIT 1";
	private static final String ALTER_TABLE = "ALTER TABLE ";
	private static final String RENAME_TO = " RENAME TO ";
	private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";

	/**
	 * The url goes to BaseDAO unchanged; each method below opens its own connection through
	 * getConnection.
	 */
	public NewBackUpCrawlDAOImpl(String url) {
		super(url);
	}

	/**
	 * This method is used to create new backup crawl table in SQLLite
	 */
	@Override
	public void createTable() {
		// The lock matters because statement is an instance field shared by all methods. Two
		// unsynchronized calls could overwrite each other's statement.
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_NEW_BACKUP_CRAWL_TABLE_QUERY;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					// Runs the DDL text held in BluSyncSQLConstants. Any SQL error, for example
					// from an existing table if that DDL has no IF NOT EXISTS, is only logged,
					// because the method returns void.
					statement = conn.prepareStatement(query);
					statement.execute();
				} catch (SQLException exception) {
					logger.error(
							"SQLException while creating new backup crawl table",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					// Runs whether or not the DDL succeeded, so no connection outlives the call.
					closeConnection();
				}
			}
		}
	}

	/**
	 * This method is used to create temporary new backup crawl table in SQLLite
	 */
	@Override
	public void createTempTable() {
		synchronized (this) {
			// Same flow as createTable, but for the staging table that insertListIntoTable fills.
			String query = BluSyncSQLConstants.CREATE_NEW_BACKUP_CRAWL_TABLE_TEMP_QUERY;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
				} catch (SQLException exception) {
					logger.error(
							"SQLException while creating new backup crawl table",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
		}

	}

	/**
	 * This method is used to insert list of items into temporary new backup
	 * crawl table in SQLLite, skipping items without checksum
	 * 
	 * @param fileTOs
	 */
	@Override
	public boolean insertListIntoTable(List<BackupTO> fileTOs) {
		synchronized (this) {

			// Builds the insert for the staging table NewBkupCrawl_Temp, not for the main crawl
			// table.
			StringBuffer sb = new StringBuffer();
			sb.append("insert into ");
			sb.append("NewBkupCrawl_Temp");
			sb.append(" (");
			sb.append("filename");
			sb.append(",");
			sb.append("filepath");
			sb.append(",");
			sb.append("bkupfilestatus");
			sb.append(",");
			sb.append("gatewayIP");
			sb.append(",");
			sb.append("checksum");
			sb.append(",");
			sb.append("size");
			sb.append(",");
			sb.append("modifiedtimestamp");
			sb.append(",");
			sb.append("folder");
			sb.append(")");
			sb.append(VAUES);

			String query = sb.toString();

			BackupTO currentFilesTO = null;
			boolean success = false;
			// When no connection is obtained, the method skips everything and returns false.
			boolean gotConnection = getConnection();

			if (gotConnection) {

				try {

					statement = conn.prepareStatement(query);
					// A null list throws NullPointerException here, inside the try, so the caller
					// only sees a false result.
					int listsize = fileTOs.size();
					int i = 0;
					// Turning auto-commit off makes all batches land in a single commit at the
					// end. If an exception occurs first, commit is never reached and the method
					// returns false.
					conn.setAutoCommit(false);
					for (; i < listsize; i++) {
						currentFilesTO = fileTOs.get(i);
						// Entries without a checksum are skipped but still advance i. The periodic
						// flush therefore follows list position, not the number of rows actually
						// added.
						if (currentFilesTO.getMd5checksum() == null)

						{
							logger.debug("md5 checksum of current file is null so continue");
							continue;
						}
						// The flag becomes the text "true" or "false", which getCountOfTable and
						// the other folder filters compare against.
						String tempValueFolder = String
								.valueOf(currentFilesTO.isFolder());

						statement.setString(1, currentFilesTO.getFileName());
						statement.setString(2,
								currentFilesTO.getAbstractFilePath());
						statement.setString(3,
								currentFilesTO.getBkupStatus());
						statement.setString(4,
								currentFilesTO.getGatewayIP());
						statement.setString(5,
								currentFilesTO.getMd5checksum());
						// Size and timestamp are stored as decimal text, for example 2048 becomes
						// "2048". The readers turn them back into longs with Long.valueOf.
						statement.setString(6, String.valueOf(currentFilesTO
								.getFileSize()));
						statement.setString(7, String.valueOf(currentFilesTO
								.getLastModifiedTimestamp()));
						statement.setString(8, tempValueFolder);
						statement.addBatch();
						// Flushes when i is 0, 1000, 2000 and so on. For 2500 entries the batches
						// sent are 1 row, then 1000, then 1000, and the last 499 go out in the
						// executeBatch after the loop.
						if (i % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();

						}

					}
					// Sends whatever is left from the final partial chunk. On an empty list this
					// batch is empty, the commit still runs, and the method returns true.
					statement.executeBatch();
					conn.commit();
					success = true;

				} catch (SQLException exception) {
					logger.error("SQLException while inserting", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * This method is used to read all entries from new backup crawl table that
	 * are not STARTED & create list
	 */
	@Override
	public List<BackupTO> readAllEntriesFromBackupImageTable() {
		synchronized (this) {

			String query = "select * from "
					+ "NewBkupCrawl"
					+ " where bkupfilestatus not like '%STARTED%' OR bkupfilestatus is NULL";

			ResultSet selectImageTableResult = null;

			List<BackupTO> fileTOList = null;

			boolean gotConnection = getConnection();
			if (gotConnection) {

				try {
					// NOT LIKE '%STARTED%' excludes any status that contains STARTED anywhere. The
					// explicit IS NULL keeps rows that have no status, which NOT LIKE alone would
					// drop.
					statement = conn
							.prepareStatement("select * from "
									+ "NewBkupCrawl"
									+ " where bkupfilestatus not like '%STARTED%' OR bkupfilestatus is NULL");

					selectImageTableResult = statement.executeQuery();

					// The list is only created after the query has run. The method therefore
					// returns null when there is no connection or the query fails, and a partly
					// filled list when a later row fails.
					fileTOList = new ArrayList<BackupTO>();

					while ((selectImageTableResult != null)
							&& (selectImageTableResult.next())) {

						BackupTO tempFile = new BackupTO();
						tempFile.setFileName(selectImageTableResult
								.getString("filename"));
						tempFile.setAbstractFilePath(selectImageTableResult
								.getString("filepath"));
						tempFile.setMd5checksum(selectImageTableResult
								.getString("checksum"));
						String tempTimeStamp = selectImageTableResult
								.getString("modifiedtimestamp");
						tempFile.setFolder(Boolean.valueOf(selectImageTableResult.getString("folder")));
						// A null or non-numeric modifiedtimestamp makes Long.valueOf throw
						// NumberFormatException. That ends the loop through the RuntimeException
						// handler, and only the rows read so far are returned.
						tempFile.setLastModifiedTimestamp(Long
								.valueOf(tempTimeStamp));
						tempFile.setBkupStatus(selectImageTableResult.getString("bkupfilestatus"));
						// clientData is the full path joined with the platform separator. For
						// example, filepath "/data/docs" and filename "a.txt" give
						// "/data/docs/a.txt" on Unix.
						tempFile.setClientData(selectImageTableResult
								.getString("filepath")
								+ File.separator
								+ selectImageTableResult.getString("filename"));
						tempFile.setGatewayIP(selectImageTableResult.getString("gatewayIP"));
						// Size goes through the same text-to-long parse as the timestamp, so a
						// null size also ends the read early.
						tempFile.setFileSize(Long.valueOf(selectImageTableResult.getString("size")).longValue());
						fileTOList.add(tempFile);
					}

					statement.close();

				} catch (SQLException e) {
					logger.error("SQLException while read All Entries From Table",
							e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					// The result set is closed again here so it is released even when the loop
					// threw before the statement was closed.
					if (selectImageTableResult != null) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error("SQLException while closing result set"
									+ e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...",
									e);
						}
					}
					closeConnection();
				}
			}
			return fileTOList;
		}

	}

	/**
	 * This method is used remove list of items from new backup crawl
	 * table in SQLLite
	 * 
	 * @param fileTOs
	 */
	@Override
	public boolean removeListFromTable(List<BackupTO> fileTOs) {
		synchronized (this) {

			String query = "delete from " + "NewBkupCrawl" + " where filename=? And "
					+ "filepath" + "=?;";

			BackupTO currentFilesTO = null;

			boolean success = false;
			statement = null;
			boolean gotConnection = getConnection();

			if (gotConnection) {
				try {

					// A row is identified by its filename plus filepath pair. An entry that
					// matches no row deletes nothing and raises no error.
					statement = conn
							.prepareStatement("delete from "
									+ "NewBkupCrawl"
									+ " where filename=? And "
									+ "filepath"
									+ "=?;");
					logger.debug("Beofore deleting the statemnent");
					// An empty list runs an empty batch and returns true. A null list is caught as
					// a RuntimeException and returns false.
					int listsize = fileTOs.size();
					for (int i = 0; i < listsize; i++) {
						logger.debug("Beofore deleting the statemnent111111111");

						statement.setString(1, fileTOs.get(i).getFileName());
						statement
								.setString(2, fileTOs.get(i)
										.getAbstractFilePath());
						statement.addBatch();
						// Same index-based flushing as the insert path: batches go out at i = 0,
						// 1000, 2000, and the remainder goes out after the loop.
						if (i % 1000 == 0) {
							logger.debug("Beofore deleting the statemnent22222222");
							statement.executeBatch();
							statement.clearBatch();
						}

					}
					statement.executeBatch();
					success = true;

				} catch (SQLException exception) {
					logger.error(
							"SQLException while removing List From Table",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}
	
	/**
	 * This method is used remove items with the given ids from new backup crawl
	 * table in SQLLite, in chunks of 1000 ids
	 * 
	 * @param removeIds
	 */
	@Override
	public boolean removeListFromTableByIds(List<Integer> removeIds) {
		synchronized (this) {

			String query = "delete from " + "NewBkupCrawl" + " where id in (";

			boolean success = false;
			statement = null;
			// The fixed prefix is kept so each chunk's statement can be rebuilt from it and a
			// fresh id list.
			String baseQuery = query;
			String str = "";
			StringBuilder inQuery = new StringBuilder("");
			logger.debug("Query string:"+baseQuery);
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					int listSize = removeIds.size();
					int subListSize = 0;
					int totalSubListSize = 0;
					// Builds a comma-separated id list. str is empty before the first id of each
					// chunk, so there is no leading comma. For ids 3 and 7 the SQL becomes "delete
					// from NewBkupCrawl where id in (3,7);".
					for(Integer record : removeIds)
					{
						inQuery.append(str);
						inQuery.append(record);
						str = ",";
						subListSize++;
						// Every 1000 ids, one DELETE runs and the buffer resets. For 2500 ids that
						// means chunks of 1000 and 1000 here, then 500 after the loop, and the
						// debug log shows 1000/2500, 2000/2500 and 2500/2500.
						if (subListSize >= 1000) {
							query = baseQuery + inQuery.toString() + ");";
							statement = conn.prepareStatement(query);
						
							totalSubListSize = totalSubListSize + subListSize;
							logger.debug("Beofore deleting the statemnent: "+ totalSubListSize + "/" +listSize);
							statement.execute();
							statement.close();
							logger.debug("After deleting the statemnent");
							subListSize = 0;
							str = "";
							inQuery = new StringBuilder("");
						}
					}
					// Runs the leftover chunk. An empty id list never executes any statement and
					// still returns true.
					if (StringUtils.isNotEmpty(inQuery.toString())) {
						query = baseQuery + inQuery.toString() + ");";
						statement = conn.prepareStatement(query);
						
						totalSubListSize = totalSubListSize + subListSize;
						logger.debug("Beofore deleting the statemnent: "+ totalSubListSize + "/" +listSize);
						statement.execute();
						logger.debug("After deleting the statemnent");
						subListSize = 0;
						str = "";
						inQuery = new StringBuilder("");
					}
					// Each chunk was executed separately, so if a later chunk throws, the earlier
					// deletes already ran and the method returns false.
					success = true;
				} catch (SQLException exception) {
					logger.error(
							"SQLException while removing List From Table",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * This method is used to update the gateway of an entry in new backup
	 * crawl table
	 * 
	 * @param backupTO
	 */
	@Override
	public boolean updateEventToNewBackupCrawlTable(BackupTO backupTO) {
		synchronized (this) {
			// A null backupTO throws NullPointerException here, before the try block, so it
			// reaches the caller instead of being logged.
			String fileName = backupTO.getFileName();
			String filePath = backupTO.getAbstractFilePath();
			String gatewayName = backupTO.getGatewayIP();

			logger.debug("UPDATING  STATUS.");

			String sqlQuery = "Update "
					+ "NewBkupCrawl" + " set "
					+ "gatewayIP" + "=" +
					"?" + " where "
					+ "filename"
					+ "=?" + " AND "
					+ "filepath" + " =?" + " ;";

			statement = null;
			boolean success = false;

			boolean gotConnection = getConnection();
			if (gotConnection) {

				try {
					// Only gatewayIP changes, on rows whose filename and filepath both match.
					// Matching zero rows still counts as success.
					statement = conn
							.prepareStatement("Update "
									+ "NewBkupCrawl"
									+ " set " + "gatewayIP" + "=" +
									"?" + " where "
									+ "filename"
									+ "=?"
									+ " AND " + "filepath" + " =?" + " ;");
					statement.setString(1, gatewayName);
					statement.setString(2, fileName);
					statement.setString(3, filePath);
					statement.execute();
					statement.close();
					success = true;
				} catch (SQLException e) {
					logger.error("SQLException while updating activity Table"
							+ e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	@Override
	public boolean insertFileToNewBackupCrawlTable(BackupTO fileTO) {
		synchronized (this) {
			StringBuffer sb = new StringBuffer();
			sb.append("insert into ");
			sb.append("NewBkupCrawl");
			sb.append(" (");
			sb.append("filename");
			sb.append(",");
			sb.append("filepath");
			sb.append(",");
			sb.append("bkupfilestatus");
			sb.append(",");
			sb.append("gatewayIP");
			sb.append(",");
			sb.append("checksum");
			sb.append(",");
			sb.append("size");
			sb.append(",");
			sb.append("modifiedtimestamp");
			sb.append(",");
			sb.append("folder");
			sb.append(")");
			sb.append(VAUES);

			String query = sb.toString();

			boolean success = false;
			boolean gotConnection = getConnection();

			if (gotConnection) {
				try {

					statement = conn.prepareStatement(query);
					// With auto-commit off, the single-row batch becomes visible only through the
					// commit below. A failure before the commit leaves the method returning false.
					conn.setAutoCommit(false);

					String tempValueFolder = String.valueOf(fileTO.isFolder());

					statement.setString(1, fileTO.getFileName());
					statement.setString(2, fileTO.getAbstractFilePath());
					statement.setString(3, fileTO.getBkupStatus());
					statement.setString(4, fileTO.getGatewayIP());
					statement.setString(5, fileTO.getMd5checksum());
					statement.setString(6,
							String.valueOf(fileTO.getFileSize()));
					statement.setString(7, String.valueOf(fileTO
							.getLastModifiedTimestamp()));
					statement.setString(8, tempValueFolder);
					statement.addBatch();

					statement.executeBatch();
					conn.commit();
					success = true;

				} catch (SQLException exception) {
					logger.error("SQLException while insert", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * This method is used to search file with status STARTED
	 */
	@Override
	public List<BackupTO> searchFilename() {
		synchronized (this) {

			String sqlQuery = " select * from "
					+ "NewBkupCrawl"
					+ " where bkupfilestatus = 'STARTED';";

			ResultSet selectImageTableResult = null;
			statement = null;

			List<BackupTO> fileTOList = null;

			boolean gotConnection = getConnection();
			if (gotConnection) {

				try {
					// Unlike readAllEntriesFromBackupImageTable, this test is an exact match on
					// 'STARTED', so statuses that merely contain that word are not returned.
					statement = conn
							.prepareStatement(" select * from "
									+ "NewBkupCrawl"
									+ " where bkupfilestatus = 'STARTED';");

					selectImageTableResult = statement.executeQuery();

					fileTOList = new ArrayList<BackupTO>();

					while ((selectImageTableResult != null)
							&& (selectImageTableResult.next())) {

						BackupTO tempFile = new BackupTO();
						tempFile.setFileName(selectImageTableResult
								.getString("filename"));
						tempFile.setAbstractFilePath(selectImageTableResult
								.getString("filepath"));
						tempFile.setMd5checksum(selectImageTableResult
								.getString("checksum"));
						// This class reads metadata but none of its inserts write it. This reader
						// also sets neither clientData nor size, unlike the other readers.
						tempFile.setMetaData(selectImageTableResult
								.getString("metadata"));
						String tempTimeStamp = selectImageTableResult
								.getString("modifiedtimestamp");
						tempFile.setFolder(Boolean.valueOf(selectImageTableResult.getString("folder")));
						tempFile.setLastModifiedTimestamp(Long
								.valueOf(tempTimeStamp));
						tempFile.setBkupStatus(selectImageTableResult.getString("bkupfilestatus"));
						tempFile.setGatewayIP(selectImageTableResult.getString("gatewayIP"));
						fileTOList.add(tempFile);
					}
					statement.close();

				} catch (SQLException e) {
					logger.error("SQLException while geting file " + e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				}

				finally {
					if (selectImageTableResult != null) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(
									"SQLException while cclosing resultset for geting file ",
									e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...",
									e);
						}
					}

					closeConnection();
				}
			}

			return fileTOList;
		}
	}

	/**
	 * This method is used to update table schema in SQLLite
	 */
	@Override
	public boolean alterTable() {
		synchronized (this) {
			statement = null;
			boolean success = false;
			// Uses a different connection call from the rest of the class and alters table BKIT
			// rather than any crawl table.
			boolean gotConnection = getConnectionForCreatingDatabase();
			if (gotConnection) {
				try {
					// The two columns are added one after the other. If the first ALTER throws,
					// the second never runs and the result is false.
					statement = conn
							.prepareStatement("ALTER table BKIT ADD COLUMN bkupfilestatus TEXT;");
					statement.execute();
					statement.close();

					statement = conn
							.prepareStatement("ALTER table BKIT ADD COLUMN gatewayIP TEXT;");
					statement.execute();
					statement.close();
					success = true;
				} catch (SQLException e) {
					logger.error("sqlExeception in creating activity table" + e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * This method is used to delete all items in new Backup Crawl Table
	 * 
	 */
	@Override
	public boolean deleteEntireTable() {
		synchronized (this) {
			String query = "delete from "
					+ "NewBkupCrawl";
			boolean success = false;
			statement = null;
			boolean gotConnection = getConnection();

			if (gotConnection) {

				try {
					// Removes every row but keeps the table and its schema, unlike dropTable.
					statement = conn.prepareStatement("delete from "
							+ "NewBkupCrawl");
					statement.execute();
					success = true;

				} catch (SQLException exception) {
					logger.error("SQLException while deleting", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * This method returns the number of items from new backup crawl table
	 */

	@Override
	public int getCountOfTable(boolean isIncludeFolder) {
		synchronized (this) {

			String query = "";
			// True counts every row. False counts only rows whose folder text is 'false', so
			// folder entries are left out.
			if (isIncludeFolder) {
				query = SELECT_COUNT_ALL_FROM
						+ "NewBkupCrawl";
			} else {
				query = SELECT_COUNT_ALL_FROM
						+ "NewBkupCrawl"
						+ " where " + "folder" + EQUALTO_FALSE;
			}

			statement = null;
			ResultSet resultSet = null;
			int count = 0;

			boolean gotConnection = getConnection();

			if (gotConnection) {

				try {

					statement = conn.prepareStatement(query);
					resultSet = statement.executeQuery();

					// COUNT(*) returns one row, so the loop runs once. count stays 0 when there is
					// no connection or the query fails, which makes 0 ambiguous.
					while (resultSet.next()) {
						count = resultSet.getInt(1);
					}

					resultSet.close();

				} catch (SQLException exception) {
					logger.error(
							SQLEXCEPTION_WHILE_SELECTIING_FROM_BACKUP,
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					if (resultSet != null) {
						try {
							resultSet.close();
						} catch (SQLException e) {
							logger.error(
									"SQLException while closing resultset for  selcting from backup",
									e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...",
									e);
						}
					}

					closeConnection();
				}
			}
			return count;
		}
	}

	/**
	 * This method is used to get backup file from new backup crawl table with
	 * ID
	 */

	@Override
	public BackupTO getBackupFileFromTableWithID(long id) {
		synchronized (this) {

			// The long id is joined into the SQL as a numeric literal, for example "where Id =
			// 42".
			String query = "select * from "
					+ "NewBkupCrawl"
					+ " where Id = " + id;

			ResultSet selectImageTableResult = null;

			BackupTO tempFile = null;

			boolean gotConnection = getConnection();
			if (gotConnection) {

				try {
					statement = conn.prepareStatement(query);

					selectImageTableResult = statement.executeQuery();

					// An if rather than a while, so only the first matching row is mapped. The
					// result stays null when no row has that Id or the read fails.
					if ((selectImageTableResult != null)
							&& (selectImageTableResult.next())) {
						tempFile = new BackupTO();
						tempFile.setFileName(selectImageTableResult
								.getString("filename"));
						tempFile.setAbstractFilePath(selectImageTableResult
								.getString("filepath"));
						tempFile.setMd5checksum(selectImageTableResult
								.getString("checksum"));
						String tempTimeStamp = selectImageTableResult
								.getString("modifiedtimestamp");
						tempFile.setFolder(Boolean.valueOf(selectImageTableResult.getString("folder")));
						tempFile.setLastModifiedTimestamp(Long
								.valueOf(tempTimeStamp));
						tempFile.setBkupStatus(selectImageTableResult.getString("bkupfilestatus"));
						tempFile.setClientData(selectImageTableResult
								.getString("filepath")
								+ File.separator
								+ selectImageTableResult.getString("filename")); 
						tempFile.setGatewayIP(selectImageTableResult.getString("gatewayIP"));
						tempFile.setFileSize(Long.valueOf(selectImageTableResult.getString("size")).longValue());
						logger.debug(" file name....."
								+ tempFile.getFileName());
					
					}
					statement.close();

				} catch (SQLException e) {
					logger.error("SQLException while reading All Entries From Table",
							e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					if (selectImageTableResult != null) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error("SQLException while closing result set"
									+ e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...",
									e);
						}
					}
					closeConnection();
				}
			}
			return tempFile;
		}
	}

	@Override
	public boolean updateFailedEventForBackupList(List<BackupTO> backupTO) {

		synchronized (this) {
			// Every listed file is given the same literal status. This is the value that
			// getFailedBackupListFromTableForRemoveBkupImageTable selects on.
			String bkupStatus = "FAILED";

			String sqlQuery = "Update "
					+ "NewBkupCrawl" + " set "
					+ "bkupfilestatus" + " =" +
					"?" + " where "
					+ "filename"
					+ "=?" + " AND "
					+ "filepath" + " =?" + " ;";

			statement = null;

			boolean success = false;
			boolean gotConnection = getConnection();

			if (gotConnection) {

				try {

					statement = conn
							.prepareStatement("Update "
									+ "NewBkupCrawl"
									+ " set "
									+ "bkupfilestatus"
									+ " =" +
									"?" + " where "
									+ "filename"
									+ "=?"
									+ " AND " + "filepath" + " =?" + " ;");

					BackupTO currentFileTO = null;

					int listsize = backupTO.size();
					int i = 0;
					// Auto-commit is turned off so all status changes are committed together after
					// the final executeBatch.
					conn.setAutoCommit(false);

					for (; i < listsize; i++) {
						currentFileTO = backupTO.get(i);

						statement.setString(1, bkupStatus);
						statement.setString(2, currentFileTO.getFileName());
						statement.setString(3,
								currentFileTO.getAbstractFilePath());
						statement.addBatch();
						// Flushes at list indexes 0, 1000, 2000 and so on. The rows left over
						// after the last flush go out after the loop.
						if (i % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();

						}

					}

					statement.executeBatch();
					conn.commit();
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while inserting", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	/**
	 * This method is used to create second new backup crawl table in SQLLite
	 * which will be storing previous new backup crawl
	 */
	@Override
	public void createNewPrevBackupCrawlTable() {
		synchronized (this) {
			// Creates the snapshot table that copyNewToPrevOrPrevToNewBkupCrawlTable writes to and
			// reads from.
			String query = BluSyncSQLConstants.CREATE_NEW_PREV_BACKUP_CRAWL_TABLE_QUERY;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
				} catch (SQLException exception) {
					logger.error("SQLException while create", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
		}
	}

	@Override
	public boolean copyNewToPrevOrPrevToNewBkupCrawlTable(String constraint) {
		synchronized (this) {
			String query = null;
			// contentEquals compares the whole string, case-sensitively. Only these two exact
			// values choose a copy direction.
			if (constraint
					.contentEquals("NewBkupCrawlToPrevNewBackupCrawl")) {
				// copying backup crawl to previous table
				query = "insert into "
						+ "NewPrev_BkupCrawl"
						+ " select * from "
						+ "NewBkupCrawl";
			} else if (constraint
					.contentEquals("PrevNewBackupCrawlToNewBkupCrawl")) {
				// copying previous table back to backup crawl
				query = "insert into "
						+ "NewBkupCrawl"
						+ " select * from "
						+ "NewPrev_BkupCrawl";
			}

			boolean success = false;
			statement = null;
			boolean gotConnection = getConnection();

			if (gotConnection) {

				try {
					// INSERT ... SELECT * matches columns by position, so both tables need the
					// same column count and order. Rows are appended; the target is not emptied
					// here.
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;

				} catch (SQLException exception) {
					logger.error(
							"SQLException while copying backup Crawl table",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * This method is used to delete all items in New Previous Backup Crawl
	 * Table
	 * 
	 */
	@Override
	public boolean deleteEntirePrevCrawlTable() {
		synchronized (this) {
			String query = "delete from "
					+ "NewPrev_BkupCrawl";
			boolean success = false;
			statement = null;
			boolean gotConnection = getConnection();

			if (gotConnection) {

				try {
					// Empties the snapshot table, for example before copying a fresh NewBkupCrawl
					// into it, since the copy only appends.
					statement = conn.prepareStatement("delete from "
							+ "NewPrev_BkupCrawl");
					statement.execute();
					success = true;

				} catch (SQLException exception) {
					logger.error(
							"SQLException while deleting new backup crawl table:",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * This method is used to get files not COMPLETED from New Previous Backup
	 * Crawl Table
	 * 
	 */

	@Override
	public List<BackupTO> getFailedBackupListFromTable() {
		synchronized (this) {

			String sqlQuery = " select * from "
					+ "NewPrev_BkupCrawl"
					+ " where bkupfilestatus not like '%COMPLETED%' ";

			ResultSet selectImageTableResult = null;
			statement = null;

			List<BackupTO> fileTOList = null;

			boolean gotConnection = getConnection();

			if (gotConnection) {

				try {

					// NOT LIKE on a NULL status is not true, so rows without any status are not
					// returned here. readAllEntriesFromBackupImageTable handles NULL differently.
					statement = conn
							.prepareStatement(" select * from "
									+ "NewPrev_BkupCrawl"
									+ " where bkupfilestatus not like '%COMPLETED%' ");

					selectImageTableResult = statement.executeQuery();

					fileTOList = new ArrayList<BackupTO>();

					while ((selectImageTableResult != null)
							&& (selectImageTableResult.next())) {

						BackupTO tempFile = new BackupTO();
						tempFile.setFileName(selectImageTableResult
								.getString("filename"));
						tempFile.setAbstractFilePath(selectImageTableResult
								.getString("filepath"));
						tempFile.setMd5checksum(selectImageTableResult
								.getString("checksum"));
						String tempTimeStamp = selectImageTableResult
								.getString("modifiedtimestamp");
						tempFile.setFolder(Boolean.valueOf(selectImageTableResult.getString("folder")));
						tempFile.setLastModifiedTimestamp(Long
								.valueOf(tempTimeStamp));
						// bkupStatus is not copied into the returned objects here, while
						// clientData and size are.
						tempFile.setGatewayIP(selectImageTableResult.getString("gatewayIP"));
						tempFile.setClientData(selectImageTableResult
								.getString("filepath")
								+ File.separator
								+ selectImageTableResult.getString("filename"));
						tempFile.setFileSize(Long.valueOf(selectImageTableResult.getString("size")).longValue());
						fileTOList.add(tempFile);
					}
					statement.close();

				} catch (SQLException e) {
					logger.error("SQLException while geting file " + e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				}

				finally {
					if (selectImageTableResult != null) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(
									"SQLException while closing resultset for geting file",
									e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...",
									e);
						}
					}

					closeConnection();
				}
			}
			return fileTOList;
		}
	}

	@Override
	public boolean checkFileExistsAndInsertFiles(List<BackupTO> fileTOs) {

		synchronized (this) {
			StringBuffer sb = new StringBuffer();
			// INSERT OR IGNORE skips any row that would break a uniqueness constraint of
			// NewBkupCrawl instead of failing the batch. Which rows count as duplicates depends on
			// the table definition in BluSyncSQLConstants.
			sb.append("INSERT OR IGNORE INTO ");
			sb.append("NewBkupCrawl");
			sb.append(" (");
			sb.append("filename");
			sb.append(",");
			sb.append("filepath");
			sb.append(",");
			sb.append("bkupfilestatus");
			sb.append(",");
			sb.append("gatewayIP");
			sb.append(",");
			sb.append("checksum");
			sb.append(",");
			sb.append("size");
			sb.append(",");
			sb.append("modifiedtimestamp");
			sb.append(",");
			sb.append("folder");
			sb.append(")");
			sb.append(VAUES);

			String query = sb.toString();

			BackupTO currentFilesTO = null;

			boolean success = false;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(query);
					int listsize = fileTOs.size();
					int i = 0;
					conn.setAutoCommit(false);
					for (; i < listsize; i++) {
						currentFilesTO = fileTOs.get(i);
						// As in insertListIntoTable, entries without a checksum are skipped and
						// the flush still follows list position.
						if (currentFilesTO.getMd5checksum() == null) {
							logger.debug("md5 checksum is null so continue");
							continue;
						}
						String tempValueFolder = String
								.valueOf(currentFilesTO.isFolder());

						statement.setString(1, currentFilesTO.getFileName());
						statement.setString(2,
								currentFilesTO.getAbstractFilePath());
						statement.setString(3,
								currentFilesTO.getBkupStatus());
						statement.setString(4,
								currentFilesTO.getGatewayIP());
						statement.setString(5,
								currentFilesTO.getMd5checksum());
						statement.setString(6, String.valueOf(currentFilesTO
								.getFileSize()));
						statement.setString(7, String.valueOf(currentFilesTO
								.getLastModifiedTimestamp()));
						statement.setString(8, tempValueFolder);
						statement.addBatch();

						// Intermediate flush at indexes 0, 1000, 2000 and so on. Everything runs
						// under one commit because auto-commit was turned off before the loop.
						if (i % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}

					}
					statement.executeBatch();
					conn.commit();
					success = true;

				} catch (SQLException exception) {
					logger.error(
							"SQLException while inserting into new backup crawl table:",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public int getIdForRestart() {

		synchronized (this) {

			String query = "SELECT "
					+ "Id" + " FROM "
					+ "NewBkupCrawl"
					+ " where " + "bkupfilestatus" + IS_NULL_OR
					+ "bkupfilestatus"
					+ "= 'STARTED'  order by Id asc limit 1";

			statement = null;
			ResultSet resultSet = null;
			int count = 0;

			boolean gotConnection = getConnection();

			if (gotConnection) {

				try {

					// Selects the lowest Id whose status is NULL or exactly 'STARTED'. The "order
					// by Id asc limit 1" turns that into a single starting point.
					statement = conn.prepareStatement("SELECT "
							+ "Id" + " FROM "
							+ "NewBkupCrawl"
							+ " where " + "bkupfilestatus" + IS_NULL_OR 
							+ "bkupfilestatus"
							+ "= 'STARTED'  order by Id asc limit 1");

					resultSet = statement.executeQuery();

					// Yields 0 when no row qualifies, when there is no connection or when the
					// query fails.
					while (resultSet.next()) {
						count = resultSet.getInt(1);
					}

					resultSet.close();

				} catch (SQLException exception) {
					logger.error(
							SQLEXCEPTION_WHILE_SELECTIING_FROM_BACKUP,
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					if (resultSet != null) {
						try {
							resultSet.close();
						} catch (SQLException e) {
							logger.error(
									"SQLException while closing resultset for selcting from backup",
									e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...",
									e);
						}
					}

					closeConnection();
				}
				
			}
			return count;
		}
	}

	@Override
	public int getCountOfRemainingFilesForBackup(boolean isfolderRequiredToBackup) {
		synchronized (this) {
			
			String query = "";
			if(isfolderRequiredToBackup){
			     // The parentheses matter because AND binds tighter than OR. Without them, the
			     // folder = 'false' test would apply only to the STARTED branch and would still
			     // count NULL-status folders.
			     query = SELECT_COUNT_ALL_FROM
							+ "NewBkupCrawl"
							+ " where "
							+ "("
							+ "bkupfilestatus"
							+ IS_NULL_OR 
							+ "bkupfilestatus"
							+ " ='STARTED'"
							+ ")"
							+ " AND " 
							+ "folder" + EQUALTO_FALSE;
	
			}else{
				 // Counts unfinished rows including folders. "Unfinished" means a status that is
				 // NULL or exactly 'STARTED'.
				 query = SELECT_COUNT_ALL_FROM
							+ "NewBkupCrawl"
							+ " where "
							+ "bkupfilestatus"
							+ IS_NULL_OR 
							+ "bkupfilestatus" + " ='STARTED';" ;
			}

			statement = null;
			ResultSet resultSet = null;
			int count = 0;

			boolean gotConnection = getConnection();

			if (gotConnection) {

				try {
					statement = conn.prepareStatement(query);
					resultSet = statement.executeQuery();

					// Single-row aggregate. count stays 0 if the connection or the query fails.
					while (resultSet.next()) {
						count = resultSet.getInt(1);
					}

				} catch (SQLException exception) {
					logger.error("SQLException while selcting from backup" + exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					if (resultSet != null) {
						try {
							resultSet.close();
						} catch (SQLException e) {
							logger.debug("sql exception while closing result set" + e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...",
									e);
						}
					}
					closeConnection();
				}
			}
			return count;
		}
	}

	@Override
	public List<BackupTO> getFailedBackupListFromTableForRemoveBkupImageTable() {
		synchronized (this) {

			String sqlQuery = " select * from "
					+ "NewBkupCrawl"
					+ " where bkupfilestatus = 'FAILED' ";

			ResultSet selectImageTableResult = null;
			statement = null;

			List<BackupTO> fileTOList = null;

			boolean gotConnection = getConnection();

			if (gotConnection) {

				try {

					// Exact match on 'FAILED', the value written by
					// updateFailedEventForBackupList. Rows whose status only contains that word
					// are not returned.
					statement = conn
							.prepareStatement(" select * from "
									+ "NewBkupCrawl"
									+ " where bkupfilestatus = 'FAILED' ");

					selectImageTableResult = statement.executeQuery();

					fileTOList = new ArrayList<BackupTO>();

					while ((selectImageTableResult != null)
							&& (selectImageTableResult.next())) {

						BackupTO tempFile = new BackupTO();
						tempFile.setFileName(selectImageTableResult
								.getString("filename"));
						tempFile.setAbstractFilePath(selectImageTableResult
								.getString("filepath"));
						tempFile.setMd5checksum(selectImageTableResult
								.getString("checksum"));
						String tempTimeStamp = selectImageTableResult
								.getString("modifiedtimestamp");
						tempFile.setFolder(Boolean.valueOf(selectImageTableResult.getString("folder")));
						tempFile.setLastModifiedTimestamp(Long
								.valueOf(tempTimeStamp));
						tempFile.setGatewayIP(selectImageTableResult.getString("gatewayIP"));
						tempFile.setClientData(selectImageTableResult
								.getString("filepath")
								+ File.separator
								+ selectImageTableResult.getString("filename"));
						tempFile.setFileSize(Long.valueOf(selectImageTableResult.getString("size")).longValue());
						fileTOList
								.add(tempFile);
					}
					statement.close();

				} catch (SQLException e) {
					logger.error("SQLException while geting failed file from bew backup crawl" + e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				}

				finally {
					if (selectImageTableResult != null) {
						try {
							selectImageTableResult.close();
						} catch (SQLException e) {
							logger.error(
									"SQLException while closing resultset for selcting from backup media table",
									e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...",
									e);
						}
					}

					closeConnection();
				}
			}
			return fileTOList;
		}
	}

	/**
	 * This method is used to create the old backup crawl table in SQLLite
	 */
	@Override
	public void createOldBackupCrawlTable() {
		synchronized (this) {
			// Creates the table used as the target and source of
			// copyPrevToOldOrOldToPrevBkupCrawlTable.
			String query = BluSyncSQLConstants.CREATE_OLD_PREV_BACKUP_CRAWL_TABLE_QUERY;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
				} catch (SQLException exception) {
					logger.error("SQLException while creating", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
		}
	}

	@Override
	public boolean copyPrevToOldOrOldToPrevBkupCrawlTable(String constraint) {
		synchronized (this) {
			String query = null;
			// The same exact, case-sensitive matching as the other copy method. Rows move between
			// NewPrev_BkupCrawl and OldBkupCrawl by column position and are appended to the
			// target.
			if (constraint
					.contentEquals("NewPrevBkupToOldBkup")) {
				query = "insert into "
						+ "OldBkupCrawl"
						+ " select * from "
						+ "NewPrev_BkupCrawl";
			} else if (constraint
					.contentEquals("OldBkupToNewPrevBkup")) {
				query = "insert into "
						+ "NewPrev_BkupCrawl"
						+ " select * from "
						+ "OldBkupCrawl";
			}

			boolean success = false;
			statement = null;
			boolean gotConnection = getConnection();

			if (gotConnection) {

				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;

				} catch (SQLException exception) {
					logger.error(
							"SQLException while copying backupCrawl table",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * This method is used to delete all items in Old Backup Crawl Table
	 * 
	 */
	@Override
	public boolean deleteEntireOldBackpCrawlTable() {
		synchronized (this) {
			String query = "delete from "
					+ "OldBkupCrawl";
			boolean success = false;
			statement = null;
			boolean gotConnection = getConnection();

			if (gotConnection) {

				try {

					// Empties OldBkupCrawl and keeps its schema. This is the counterpart to the
					// appending copy above.
					statement = conn.prepareStatement("delete from "
							+ "OldBkupCrawl");
					statement.execute();
					success = true;

				} catch (SQLException exception) {
					logger.error("SQLException while deleting", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * This method returns the number of non-folder items in new backup crawl
	 * table with an Id greater than the given one
	 */

	@Override
	public int getCountOfTableForGivenId(int offsetId) {
		synchronized (this) {

			// For example, offsetId 100 counts non-folder rows with Id 101 and higher. Together
			// with getLastRecordIdFromTable this gives how many file rows lie after a given
			// position.
			String query = SELECT_COUNT_ALL_FROM
					+ "NewBkupCrawl" + " where "
					+ "Id" + ">" + offsetId + " AND " + "folder"
					+ EQUALTO_FALSE;

			statement = null;
			ResultSet resultSet = null;
			int count = 0;

			boolean gotConnection = getConnection();

			if (gotConnection) {

				try {

					statement = conn.prepareStatement(query);
					resultSet = statement.executeQuery();

					while (resultSet.next()) {
						count = resultSet.getInt(1);
					}

					resultSet.close();

				} catch (SQLException exception) {
					logger.error(
							SQLEXCEPTION_WHILE_SELECTIING_FROM_BACKUP,
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					if (resultSet != null) {
						try {
							resultSet.close();
						} catch (SQLException e) {
							logger.error(
									"SQLException while closing resultset for selcting from backup ",
									e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...",
									e);
						}
					}

					closeConnection();
				}
			}
			return count;
		}
	}

	/**
	 * This method returns the Id of the last non-folder item in new backup
	 * crawl table
	 */

	@Override
	public int getLastRecordIdFromTable() {
		synchronized (this) {

			String query = "SELECT "
					+ "Id" + " FROM "
					+ "NewBkupCrawl" + " where "
					+ "folder" + EQUALTO_FALSE + DESC_LIMIT_1;
			logger.debug("query is>>" + query);

			statement = null;
			ResultSet resultSet = null;
			int count = 0;

			boolean gotConnection = getConnection();

			if (gotConnection) {

				try {

					// Folder rows are filtered out before ordering. The result is the highest Id
					// among file rows, or 0 when there are none or the query fails.
					statement = conn.prepareStatement("SELECT "
							+ "Id"
							+ " FROM "
							+ "NewBkupCrawl"
							+ " where " + "folder" + EQUALTO_FALSE
							+ DESC_LIMIT_1);
					resultSet = statement.executeQuery();

					while (resultSet.next()) {
						count = resultSet.getInt(1);
					}

					resultSet.close();

				} catch (SQLException exception) {
					logger.error(
							SQLEXCEPTION_WHILE_SELECTIING_FROM_BACKUP,
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					if (resultSet != null) {
						try {
							resultSet.close();
						} catch (SQLException e) {
							logger.error(
									"SQLException while closing resultset for selcting from backup ",
									e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...",
									e);
						}
					}

					closeConnection();
				}
			}
			return count;
		}
	}

	@Override
	public boolean renameTable(String fromTable, String toTable) {
		synchronized (this) {
			// Table names are placed into the SQL text as given, because prepared-statement
			// placeholders cannot stand for identifiers.
			String query = ALTER_TABLE + fromTable + RENAME_TO
					+ toTable;

			boolean success = false;

			statement = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {

				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;

				} catch (SQLException exception) {
					logger.error("SQLException while renaming", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * This method is used to delete all items in temporary new Backup Crawl
	 * Table
	 * 
	 */
	@Override
	public boolean clearEntireTempTable() {
		synchronized (this) {
			// Empties the staging table that insertListIntoTable fills, and keeps its schema.
			String query = DELETEFROM
					+ "NewBkupCrawl_Temp";
			boolean success = false;
			statement = null;
			boolean gotConnection = getConnection();

			if (gotConnection) {

				try {
					statement = conn.prepareStatement(DELETEFROM
							+ "NewBkupCrawl_Temp");
					statement.execute();
					success = true;

				} catch (SQLException exception) {
					logger.error("SQLException while deleting", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	@Override
	public boolean dropTable(String tableName) {
		synchronized (this) {
			// IF EXISTS makes a missing table a no-op, so the method still returns true in that
			// case.
			String query = DROP_TABLE + tableName;
			boolean success = false;

			statement = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {

				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;

				} catch (SQLException exception) {
					logger.error("SQLException while renaming", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	public long getTotalUploadSize() {
		synchronized (this) {

			// Adds up the size column over all rows, folders included.
			String query = "SELECT SUM(size) FROM "
					+ "NewBkupCrawl";

			statement = null;
			ResultSet resultSet = null;
			long size = 0;

			boolean gotConnection = getConnection();

			if (gotConnection) {

				try {

					statement = conn.prepareStatement(query);
					resultSet = statement.executeQuery();

					// SUM of an empty table is SQL NULL, and JDBC getLong maps NULL to 0. An empty
					// table and a failed query therefore both return 0.
					while (resultSet.next()) {
						size = resultSet.getLong(1);
					}

					resultSet.close();

				} catch (SQLException exception) {
					logger.error(
							SQLEXCEPTION_WHILE_SELECTIING_FROM_BACKUP,
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...",
							e);
				} finally {
					if (resultSet != null) {
						try {
							resultSet.close();
						} catch (SQLException e) {
							logger.error(
									"SQLException while closing resultset for  selcting from backup",
									e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...",
									e);
						}
					}

					closeConnection();
				}
			}
			return size;
		}
	}
}
