/*
 * Stores and queries backup crawl records in SQL tables: NewBkupCrawl as the main list,
 * NewBkupCrawl_Temp as a staging table, and NewPrev_BkupCrawl and OldBkupCrawl as earlier
 * snapshots, plus two column additions on BKIT. Every method follows the same cycle while holding
 * a lock on this instance. It opens a connection through BaseDAO, prepares SQL into the inherited
 * statement field, executes it, and calls closeConnection in finally, so each call stands on its
 * own. SQL and runtime errors raised inside the try are logged rather than thrown, and show up as
 * false, null or zero results. A NULL or STARTED status marks a row as still pending, and the
 * copy, rename and drop methods move whole tables between the snapshot names.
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

    private Logger logger = LoggerFactory.getLogger(NewBackUpCrawlDAOImpl.class);
    private static final String DELETEFROM = "delete from ";
    /**
     * Supplies exactly eight placeholders, one for each column the insert builders list, in the
     * order filename, filepath, bkupfilestatus, gatewayIP, checksum, size, modifiedtimestamp,
     * folder; the setString indexes 1 to 8 must follow that same order.
     */
    private static final String VAUES = " Values(?,?,?,?,?,?,?,?);";
    /**
     * Prefix for the COUNT queries; a COUNT query always yields exactly one row, so the read loops
     * that use it assign their result once.
     */
    private static final String SELECT_COUNT_ALL_FROM = "SELECT COUNT(*) FROM ";
    private static final String SQLEXCEPTION_WHILE_SELECTIING_FROM_BACKUP = "SQLException while selcting from backup";
    private static final String IS_NULL_OR = " is NULL OR ";
    private static final String EQUALTO_FALSE = " = 'false'";
    private static final String DESC_LIMIT_1 = " ORDER BY Id DESC LIMIT 1";
    private static final String ALTER_TABLE = "ALTER TABLE ";
    private static final String RENAME_TO = " RENAME TO ";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";

    /**
     * The URL string is passed unchanged to BaseDAO's constructor; this class keeps no copy of it.
     */
    public NewBackUpCrawlDAOImpl(String uRL) {
        super(uRL);
    }

    /**
     * Creates the main crawl table by running the CREATE statement held in BluSyncSQLConstants. It
     * returns nothing, so a caller cannot tell whether the table exists afterwards: an SQL or
     * runtime error is only logged, and if getConnection fails nothing runs at all.
     */
    @Override
    public void createTable() {
        // Locking on this stops other calls on the same instance from replacing the shared conn
        // and statement fields while this call is still using them.
        synchronized (this) {
            String query = BluSyncSQLConstants.CREATE_NEW_BACKUP_CRAWL_TABLE_QUERY;// new
                                                                                    // backup
                                                                                    // crawl
                                                                                    // table
            boolean gotConnection = getConnection();
            if (gotConnection) {
                try {
                    statement = conn.prepareStatement(query);
                    statement.execute();
                } catch (SQLException exception) {
                    logger.error("SQLException while creating new backup crawl table", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
        }
    }

    /**
     * Same cycle as createTable, but with the temp-table CREATE constant. insertListIntoTable and
     * clearEntireTempTable target NewBkupCrawl_Temp and never create it themselves, so their
     * statements fail and return false while that table is missing.
     */
    @Override
    public void createTempTable() {
        synchronized (this) {
            String query = BluSyncSQLConstants.CREATE_NEW_BACKUP_CRAWL_TABLE_TEMP_QUERY;// new
                                                                                            // backup
                                                                                            // crawl
                                                                                            // temp
                                                                                            // table
            boolean gotConnection = getConnection();
            if (gotConnection) {
                try {
                    statement = conn.prepareStatement(query);
                    statement.execute();
                } catch (SQLException exception) {
                    logger.error("SQLException while creating new backup crawl table", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
        }
    }

    /**
     * Writes the given records into NewBkupCrawl_Temp in one transaction and returns true once the
     * final commit succeeds. Records with a null MD5 checksum are skipped with a debug log, so
     * fewer rows than the list size can be written. A null list throws at fileTOs.size() inside
     * the try; that is logged and gives false.
     */
    @Override
    public boolean insertListIntoTable(List<BackupTO> fileTOs) {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewBkupCrawl_Temp";
            final String CONST_FILENAME_REF = "filename";
            final String CONST_FILEPATH_REF = "filepath";
            final String CONST_FILESTATUS_REF = "bkupfilestatus";
            final String CONST_FILESIZE_REF = "size";
            final String CONST_CHECKSUM_REF = "checksum";
            final String CONST_LAT_MODIFIED_REF = "modifiedtimestamp";
            final String CONST_GATEWAY_IP = "gatewayIP";
            final String CONST_ISFOLDER_REF = "folder";
            boolean isInsertSuccess = false;

            // Builds insert into NewBkupCrawl_Temp
            // (filename,filepath,bkupfilestatus,gatewayIP,checksum,size,modifiedtimestamp,folder)
            // followed by VAUES; this column order fixes which setString index feeds which column.
            String query = new StringBuffer().append("insert into ")
                    .append(CONST_TABLE_NAME_REF).append(" (").append(CONST_FILENAME_REF).append(",")
                    .append(CONST_FILEPATH_REF).append(",").append(CONST_FILESTATUS_REF)
                    .append(",").append(CONST_GATEWAY_IP).append(",")
                    .append(CONST_CHECKSUM_REF).append(",").append(CONST_FILESIZE_REF)
                    .append(",").append(CONST_LAT_MODIFIED_REF).append(",")
                    .append(CONST_ISFOLDER_REF).append(")")
                    .append(VAUES).toString();
            // Without braces the if covers the whole try statement, so when no connection is
            // available the method goes straight to returning false.
            if (getConnection())
                try {
                    BackupTO currentFilesTO = null;
                    int listsize;
                    int i;
                    String tempValueFolder;

                    statement = conn.prepareStatement(query);
                    listsize = fileTOs.size();
                    i = 0;
                    // Auto-commit is switched off so that every batch executed in the loop joins
                    // one transaction, which the commit below ends; if any batch throws, the
                    // commit is never reached and false is returned.
                    conn.setAutoCommit(false);
                    for (; i < listsize; i++) {
                        currentFilesTO = fileTOs.get(i);
                        // The skip happens before the flush check, so a skipped record at an index
                        // such as 1000 also skips that flush, and the next batch just holds more
                        // rows.
                        if (currentFilesTO.getMd5checksum() == null) {
                            logger.debug("md5 checksum of current file is null so continue");
                            continue;
                        }
                        // String.valueOf turns the boolean into the text 'true' or 'false', which
                        // is the form the count queries later compare the folder column against.
                        tempValueFolder = String.valueOf(currentFilesTO.isFolder());
                        statement.setString(1, currentFilesTO.getFileName());
                        statement.setString(2, currentFilesTO.getAbstractFilePath());
                        statement.setString(3, currentFilesTO.getBkupStatus());
                        statement.setString(4, currentFilesTO.getGatewayIP());
                        statement.setString(5, currentFilesTO.getMd5checksum());
                        // Size and timestamp are stored as decimal text, for example 1024 becomes
                        // '1024', and the read methods parse them back with Long.valueOf.
                        statement.setString(6, String.valueOf(currentFilesTO.getFileSize()));
                        statement.setString(7, String.valueOf(currentFilesTO.getLastModifiedTimestamp()));
                        statement.setString(8, tempValueFolder);
                        statement.addBatch();
                        // Flushes when the list index is a multiple of 1000, and index 0 counts as
                        // one. For 2500 records that all have checksums, the first flush sends 1
                        // row (i=0), the next 1000 (i=1..1000), then 1000 more (i=1001..2000), and
                        // the executeBatch after the loop sends the last 499.
                        if (i % 1000 == 0) {
                            statement.executeBatch();
                            statement.clearBatch();
                        }
                    }
                    // Sends whatever is still queued after the last flush; for a one-record list
                    // that row already went out at i=0, so nothing is queued here.
                    statement.executeBatch();
                    conn.commit();
                    isInsertSuccess = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while inserting", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }

            return isInsertSuccess;
        }
    }

    /**
     * Reads every NewBkupCrawl row whose status does not contain STARTED. NULL statuses are added
     * through an explicit IS NULL test, because NOT LIKE on NULL yields NULL and would drop them.
     * Each row becomes a BackupTO whose clientData is filepath + separator + filename; for example
     * /data/docs and a.txt give /data/docs/a.txt on a Unix-like system. The result is null when no
     * connection is obtained or a runtime error occurs. An SQLException raised after the query ran
     * returns the rows read so far.
     */
    @Override
    public List<BackupTO> readAllEntriesFromBackupImageTable() {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewBkupCrawl";
            boolean gotConnection;
            String query;
            ResultSet selectImageTableResult = null;
            List<BackupTO> fileTOList = null;

            query = "select * from "
                    + CONST_TABLE_NAME_REF
                    + " where bkupfilestatus not like '%STARTED%' OR bkupfilestatus is NULL";
            gotConnection = getConnection();
            if (gotConnection) {
                try {
                    statement = conn.prepareStatement(query);
                    selectImageTableResult = statement.executeQuery();
                    fileTOList = new ArrayList<BackupTO>();
                    // JDBC's executeQuery never returns null, so in practice next() alone ends
                    // this loop.
                    while (selectImageTableResult != null
                            && selectImageTableResult.next()) {
                        BackupTO tempFile = new BackupTO();
                        tempFile.setFileName(selectImageTableResult.getString("filename"));
                        tempFile.setAbstractFilePath(selectImageTableResult.getString("filepath"));
                        tempFile.setMd5checksum(selectImageTableResult.getString("checksum"));
                        // Long.valueOf throws NumberFormatException on a null or non-numeric
                        // timestamp or size. That is caught as a RuntimeException below, and the
                        // method then returns null.
                        String tempTimeStamp = selectImageTableResult.getString("modifiedtimestamp");
                        // Boolean.valueOf yields true only for the text 'true', ignoring case;
                        // NULL or any other text reads as false.
                        tempFile.setFolder(Boolean.valueOf(selectImageTableResult.getString("folder")));
                        tempFile.setLastModifiedTimestamp(Long.valueOf(tempTimeStamp));
                        tempFile.setBkupStatus(selectImageTableResult.getString("bkupfilestatus"));
                        tempFile.setClientData(selectImageTableResult.getString("filepath")
                                + File.separator
                                + selectImageTableResult.getString("filename"));
                        tempFile.setGatewayIP(selectImageTableResult.getString("gatewayIP"));
                        tempFile.setFileSize(Long.valueOf(selectImageTableResult.getString("size")));
                        fileTOList.add(tempFile);
                    }
                    statement.close();
                } catch (SQLException e) {
                    logger.error("SQLException while read All Entries From Table", e);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                    // Nulling the list here means a parse failure part way through never hands
                    // callers a partial list. The SQLException branch above leaves the list as it
                    // was.
                    fileTOList = null;
                } finally {
                    // The result set is closed separately from the connection, and an error while
                    // closing it is only logged, so closeConnection below still runs.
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
     * Deletes every NewBkupCrawl row matching each record's filename and filepath pair. It uses
     * the same batch flush rule as insertListIntoTable: a flush at index 0, then one at each
     * multiple of 1000, then the remainder. Unlike the insert methods, it neither changes
     * auto-commit nor calls commit, so the deletes take effect under whatever commit mode the
     * connection currently has. A pair that matches no row deletes nothing but still counts toward
     * a true result.
     */
    @Override
    public boolean removeListFromTable(List<BackupTO> fileTOs) {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewBkupCrawl";
            boolean isDeleteSuccess = false;

            String query = DELETEFROM + CONST_TABLE_NAME_REF
                    + " where filename=? And filepath=?;";
            statement = null;
            if (getConnection()) {
                int listsize;
                int i;
                try {
                    // Only this inline text is prepared, so a change to the WHERE condition has to
                    // be made here to take effect.
                    statement = conn.prepareStatement(DELETEFROM
                            + CONST_TABLE_NAME_REF
                            + " where filename=? And filepath=?;");
                    logger.debug("Beofore deleting the statemnent");

                    listsize = fileTOs.size();
                    i = 0;
                    for (; i < listsize; i++) {
                        logger.debug("Beofore deleting the statemnent111111111");
                        statement.setString(1, fileTOs.get(i).getFileName());
                        statement.setString(2, fileTOs.get(i).getAbstractFilePath());
                        statement.addBatch();
                        if (i % 1000 == 0) {
                            logger.debug("Beofore deleting the statemnent22222222");
                            statement.executeBatch();
                            statement.clearBatch();
                        }
                    }
                    statement.executeBatch();
                    isDeleteSuccess = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while removing List From Table", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
            return isDeleteSuccess;
        }
    }

    /**
     * Deletes NewBkupCrawl rows by Id. The ids are written straight into IN lists of at most 1000
     * entries rather than bound as parameters. Each full chunk is prepared, executed and closed
     * inside the loop, and the leftover chunk runs after it. For 2500 ids the loop runs two
     * deletes of 1000 and the tail runs one of 500, logging 1000/2500, 2000/2500 and 2500/2500. An
     * empty list builds no statement and still returns true, and a duplicate id simply appears
     * twice in one IN list.
     */
    @Override
    public boolean removeListFromTableByIds(List<Integer> removeIds) {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewBkupCrawl";
            boolean isDeleteSuccess = false;
            String query = DELETEFROM + CONST_TABLE_NAME_REF
                    + " where id in (";
            statement = null;
			// comma starts empty and becomes ',' after the first id, so the list reads like 5,9,12
			// with no leading separator; it is reset together with the builder after each flush.
			String comma = "";
			StringBuilder builder = new StringBuilder("");
			logger.debug("Query string:"+ query);
            if (getConnection()) {
				try {
					int listSize = removeIds.size();
					int i=0;

                    int count=0;
					for(Integer id: removeIds){
						builder.append(comma);
						builder.append(id);
						comma=",";
						// i counts the ids in the current chunk and drops back to 0 after each
						// flush, so a chunk never holds more than 1000 ids.
						if(++i>=1000){
							statement = conn.prepareStatement(DELETEFROM
												+ CONST_TABLE_NAME_REF
												+ " where id in ("+builder.toString() + ");");
							// count is the running total of ids sent so far and serves only the
							// progress log.
							count=count+i;
							logger.debug("Beofore deleting the statemnent: " +count+"/"+listSize);
							statement.execute();
							statement.close();
							logger.debug("After deleting the statemnent");
							i=0;
							comma="";
							builder=new StringBuilder("");
						}

					}

							// The builder holds text only when ids remain after the last full
							// chunk. When the list size is an exact multiple of 1000, such as
							// 2000, the loop has already sent everything and this branch is
							// skipped.
							if(StringUtils.isNotEmpty(builder.toString())){
								statement = conn.prepareStatement(DELETEFROM
												+ CONST_TABLE_NAME_REF
												+ " where id in ("+builder.toString() + ");");
								count=count+i;
								logger.debug("Beofore deleting the statemnent: " +count+"/"+listSize);
								statement.execute();
								logger.debug("After deleting the statemnent");
								i=0;
								comma="";
								builder=new StringBuilder("");
							}

							isDeleteSuccess=true;

				} catch (SQLException exception) {
					logger.error("SQLException while removing List From Table",
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return isDeleteSuccess;
		}
	}

    /**
     * Sets gatewayIP on every NewBkupCrawl row whose filename and filepath match the record's,
     * leaving the status untouched. The values are read from backupTO before any connection is
     * opened, so a null record throws a NullPointerException out of the method instead of being
     * logged. True means the statement ran, not that a row matched: an unknown file updates zero
     * rows and still succeeds.
     */
    @Override
    public boolean updateEventToNewBackupCrawlTable(BackupTO backupTO) {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewBkupCrawl";
            boolean gotConnection;
            boolean isUpdateSuccess = false;
            String query;

            String fileName = backupTO.getFileName();
            String filePath = backupTO.getAbstractFilePath();
            String gatewayName = backupTO.getGatewayIP();
            logger.debug("UPDATING  STATUS.");
            query = "Update "
                    + CONST_TABLE_NAME_REF + " set gatewayIP=? where filename=? AND filepath =? ;";
            statement = null;
            gotConnection = getConnection();
            if (gotConnection) {
                try {
                    // Only this inline text is prepared, so edits to the update condition belong
                    // here.
                    statement = conn.prepareStatement("Update "
                            + CONST_TABLE_NAME_REF
                            + " set gatewayIP=? where filename=? AND filepath =? ;");
                    statement.setString(1, gatewayName);
                    statement.setString(2, fileName);
                    statement.setString(3, filePath);
                    statement.execute();
                    statement.close();
                    isUpdateSuccess = true;
                } catch (SQLException e) {
                    logger.error("SQLException while updating activity Table" + e);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
            return isUpdateSuccess;
        }
    }

    /**
     * Inserts one record into NewBkupCrawl as a batch of one inside its own committed transaction,
     * with the same eight columns and text binding as insertListIntoTable. Unlike the list
     * inserts, it does not skip a record whose checksum is null; that value is passed to setString
     * as it is. A null record throws at fileTO.isFolder() inside the try, which is logged and
     * gives false.
     */
    @Override
    public boolean insertFileToNewBackupCrawlTable(BackupTO fileTO) {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewBkupCrawl";
            final String CONST_FILENAME_REF = "filename";
            final String CONST_FILEPATH_REF = "filepath";
            final String CONST_FILESTATUS_REF = "bkupfilestatus";
            final String CONST_FILESIZE_REF = "size";
            final String CONST_CHECKSUM_REF = "checksum";
            final String CONST_LAT_MODIFIED_REF = "modifiedtimestamp";
            final String CONST_GATEWAY_IP = "gatewayIP";
            final String CONST_ISFOLDER_REF = "folder";
            boolean isInsertSuccess = false;

            String query = new StringBuffer().append("insert into ").append(CONST_TABLE_NAME_REF).append(" (").append(CONST_FILENAME_REF).append(",").append(CONST_FILEPATH_REF).append(",").append(CONST_FILESTATUS_REF).append(",").append(CONST_GATEWAY_IP).append(",").append(CONST_CHECKSUM_REF).append(",").append(CONST_FILESIZE_REF).append(",").append(CONST_LAT_MODIFIED_REF).append(",").append(CONST_ISFOLDER_REF).append(")").append(VAUES).toString();
            // The if without braces governs the whole try, so a failed connection returns false
            // without running anything.
            if (getConnection())
                try {
                    String tempValueFolder;
                    statement = conn.prepareStatement(query);
                    conn.setAutoCommit(false);
                    tempValueFolder = String.valueOf(fileTO.isFolder());
                    statement.setString(1, fileTO.getFileName());
                    statement.setString(2, fileTO.getAbstractFilePath());
                    statement.setString(3, fileTO.getBkupStatus());
                    statement.setString(4, fileTO.getGatewayIP());
                    statement.setString(5, fileTO.getMd5checksum());
                    statement.setString(6, String.valueOf(fileTO.getFileSize()));
                    statement.setString(7, String.valueOf(fileTO.getLastModifiedTimestamp()));
                    statement.setString(8, tempValueFolder);
                    statement.addBatch();
                    statement.executeBatch();
                    conn.commit();
                    isInsertSuccess = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while insert", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            return isInsertSuccess;
        }
    }

    /**
     * Returns every NewBkupCrawl row whose status is exactly STARTED, and reads the metadata
     * column into each record. Size and clientData are not set here, unlike in
     * readAllEntriesFromBackupImageTable, so those fields keep whatever BackupTO holds before its
     * setters run. A runtime error, such as a failed timestamp parse, is logged but the list built
     * so far is still returned. No connection gives null.
     */
    @Override
    public List<BackupTO> searchFilename() {
        synchronized (this) {
            boolean gotConnection;
            String query;
            ResultSet selectImageTableResult = null;
            statement = null;
            List<BackupTO> fileTOList = null;
            query = " select * from NewBkupCrawl where bkupfilestatus = 'STARTED';";
            gotConnection = getConnection();
            if (gotConnection) {
                try {
                    statement = conn.prepareStatement(" select * from "
                            + "NewBkupCrawl"
                            + " where bkupfilestatus = 'STARTED';");
                    selectImageTableResult = statement.executeQuery();
                    fileTOList = new ArrayList<BackupTO>();
                    while (selectImageTableResult != null
                            && selectImageTableResult.next()) {
                        BackupTO tempFile = new BackupTO();
                        tempFile.setFileName(selectImageTableResult.getString("filename"));
                        tempFile.setAbstractFilePath(selectImageTableResult.getString("filepath"));
                        tempFile.setMd5checksum(selectImageTableResult.getString("checksum"));
                        tempFile.setMetaData(selectImageTableResult.getString("metadata"));
                        String tempTimeStamp = selectImageTableResult.getString("modifiedtimestamp");
                        tempFile.setFolder(Boolean.valueOf(selectImageTableResult.getString("folder")));
                        tempFile.setLastModifiedTimestamp(Long.valueOf(tempTimeStamp));
                        tempFile.setBkupStatus(selectImageTableResult.getString("bkupfilestatus"));
                        tempFile.setGatewayIP(selectImageTableResult.getString("gatewayIP"));
                        fileTOList.add(tempFile);
                    }
                    statement.close();
                } catch (SQLException e) {
                    logger.error("SQLException while geting file " + e);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    if (selectImageTableResult != null) {
                        try {
                            selectImageTableResult.close();
                        } catch (SQLException e) {
                            logger.error("SQLException while cclosing resultset for geting file ", e);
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
     * Adds text columns bkupfilestatus and gatewayIP to the BKIT table, using one ALTER statement
     * for each and getConnectionForCreatingDatabase instead of getConnection. The two statements
     * run in order inside one try. If the first one fails, for example because BKIT already has
     * that column, the second is never attempted and false is returned. True means both columns
     * were added during this call.
     */
    @Override
    public boolean alterTable() {
        synchronized (this) {
            statement = null;

            boolean isActivityTableCreated = false;
            boolean gotConnection=getConnectionForCreatingDatabase();
            if(gotConnection){
                try {
                    statement = conn.prepareStatement("ALTER table "
                            + "BKIT"
                            + " ADD COLUMN bkupfilestatus TEXT;");
                    statement.execute();
                    statement.close();

                    statement = conn.prepareStatement("ALTER table "
                            + "BKIT"
                            + " ADD COLUMN gatewayIP TEXT;");
                    statement.execute();
                    statement.close();
                    isActivityTableCreated = true;
                } catch (SQLException e) {
                    logger.error("sqlExeception in creating activity table" + e);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
            return isActivityTableCreated;
        }
    }

    /**
     * Removes all rows of NewBkupCrawl while keeping the table and its definition; a table that is
     * already empty still gives true.
     */
    @Override
    public boolean deleteEntireTable() {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewBkupCrawl";
            boolean isDeleteSuccess = false;
            String query = DELETEFROM + CONST_TABLE_NAME_REF;
            statement = null;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement(DELETEFROM
                            + CONST_TABLE_NAME_REF);
                    statement.execute();
                    isDeleteSuccess = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while deleting", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
            return isDeleteSuccess;
        }
    }

    /**
     * Counts rows of NewBkupCrawl: all of them when fullCount is true, or only rows whose folder
     * column holds the text 'false' when it is false. That text comes from
     * String.valueOf(isFolder()) in the insert methods, so a row whose folder value is NULL is
     * left out of the file-only count. The method returns 0 when no connection is available or the
     * query fails, and callers cannot tell that apart from an empty table.
     */
    @Override
    public int getCountOfTable(boolean fullCount) {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewBkupCrawl";
            String query;
            statement = null;
            ResultSet resultSet = null;
            int count = 0;
            if (fullCount) {
                query = SELECT_COUNT_ALL_FROM
                        + CONST_TABLE_NAME_REF;
            } else {//for getting count of file only.
                query = SELECT_COUNT_ALL_FROM
                        + CONST_TABLE_NAME_REF
                        + " where folder = 'false'";
            }
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement(query);
                    resultSet = statement.executeQuery();
                    // COUNT yields a single row, so this loop assigns once; getInt returns the
                    // count as an int.
                    while (resultSet.next()) {
                        count = resultSet.getInt(1);
                    }
                    resultSet.close();
                } catch (SQLException exception) {
                    logger.error("SQLException while selcting from backup", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    if (resultSet != null) {
                        try {
                            resultSet.close();
                        } catch (SQLException e) {
                            logger.error("SQLException while closing resultset for  selcting from backup", e);
                        } catch (RuntimeException e) {
                            logger.error("Runtime Exception...", e);
                        }
                    }
                    closeConnection();
                }
            }
            return count;
        }
    }

    /**
     * Looks up one NewBkupCrawl row by Id and maps it the same way
     * readAllEntriesFromBackupImageTable does, including size, status, gateway and clientData. The
     * result is null when the Id is absent, when no connection is available, or when a field fails
     * to parse. The long id is joined into the SQL text, so for 42 the query ends with where Id =
     * 42.
     */
    @Override
    public BackupTO getBackupFileFromTableWithID(long id) {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewBkupCrawl";

            boolean gotConnection;
            String query;
            ResultSet selectImageTableResult = null;
            BackupTO tempFile = null;

            query = "select * from "
                    + CONST_TABLE_NAME_REF
                    + " where Id = "
                    + id;
            gotConnection = getConnection();
            if (gotConnection) {
                try {
                    statement = conn.prepareStatement(query);
                    selectImageTableResult = statement.executeQuery();

                    // An if rather than a while, so at most one row is mapped even if several rows
                    // share the Id.
                    if (selectImageTableResult != null
                            && selectImageTableResult.next()) {
                        tempFile = new BackupTO();
                        tempFile.setFileName(selectImageTableResult.getString("filename"));
                        tempFile.setAbstractFilePath(selectImageTableResult.getString("filepath"));
                        tempFile.setMd5checksum(selectImageTableResult.getString("checksum"));
                        String tempTimeStamp = selectImageTableResult.getString("modifiedtimestamp");
                        tempFile.setFolder(Boolean.valueOf(selectImageTableResult.getString("folder")));
                        tempFile.setLastModifiedTimestamp(Long.valueOf(tempTimeStamp));
                        tempFile.setBkupStatus(selectImageTableResult.getString("bkupfilestatus"));
                        tempFile.setClientData(selectImageTableResult.getString("filepath")
                                + File.separator
                                + selectImageTableResult.getString("filename"));
                        tempFile.setGatewayIP(selectImageTableResult.getString("gatewayIP"));
                        tempFile.setFileSize(Long.valueOf(selectImageTableResult.getString("size")));
                    }
                    statement.close();
                } catch (SQLException e) {
                    logger.error("SQLException while reading All Entries From Table", e);

                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                    // Clearing tempFile here means a half-filled record is never returned after a
                    // parse failure. The SQLException branch does not clear it, so a record fully
                    // built before statement.close throws is still returned.
                    tempFile = null;
                } finally {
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
            return tempFile;
        }
    }

    /**
     * Marks each listed file as FAILED in NewBkupCrawl, matching on filename and filepath, all
     * within one transaction. Batches follow the insertListIntoTable rule of a flush at index 0,
     * then one every 1000 entries, then the rest; a list of 3, for example, is sent as 1 update
     * and then 2. Only the status changes, and rows that are not found are ignored, so true is
     * still returned after the commit.
     */
    @Override
    public boolean updateFailedEventForBackupList(List<BackupTO> backupTO) {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewBkupCrawl";
            boolean isUpdateSuccess = false;
            String bkupStatus = "FAILED";
            String query = "Update "
                    + CONST_TABLE_NAME_REF
                    + " set bkupfilestatus =? where filename=? AND filepath =? ;";
            statement = null;
            if (getConnection()) {
                try {
                    BackupTO currentFileTO;
                    int listsize;
                    int i;

                    statement = conn.prepareStatement("Update "
                            + CONST_TABLE_NAME_REF
                            + " set bkupfilestatus =? where filename=? AND filepath =? ;");
                    listsize = backupTO.size();
                    i = 0;
                    conn.setAutoCommit(false);
                    for (; i < listsize; i++) {
                        currentFileTO = backupTO.get(i);
                        statement.setString(1, bkupStatus);
                        statement.setString(2, currentFileTO.getFileName());
                        statement.setString(3, currentFileTO.getAbstractFilePath());
                        statement.addBatch();
                        if (i % 1000 == 0) {
                            statement.executeBatch();
                            statement.clearBatch();
                        }
                    }
                    statement.executeBatch();
                    conn.commit();
                    isUpdateSuccess = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while inserting", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
            return isUpdateSuccess;
        }
    }

    /**
     * Runs the CREATE statement for the previous-crawl snapshot table from BluSyncSQLConstants.
     * Like createTable, it returns nothing and only logs failures. The copy and delete methods
     * that work on NewPrev_BkupCrawl do not create that table themselves.
     */
    @Override
    public void createNewPrevBackupCrawlTable() {
        synchronized (this) {
            String query = BluSyncSQLConstants.CREATE_NEW_PREV_BACKUP_CRAWL_TABLE_QUERY;// new
                                                                                            // prev
                                                                                            // backup
                                                                                            // crawl
                                                                                            // table
            boolean gotConnection = getConnection();
            if (gotConnection) {
                try {
                    statement = conn.prepareStatement(query);
                    statement.execute();
                } catch (SQLException exception) {
                    logger.error("SQLException while create", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
        }
    }

    /**
     * Appends all rows of one crawl table to the other with insert into ... select *. The text
     * NewBkupCrawlToPrevNewBackupCrawl copies NewBkupCrawl into NewPrev_BkupCrawl, and
     * PrevNewBackupCrawlToNewBkupCrawl copies in the other direction. Rows are added rather than
     * replaced, so an exact copy needs the target cleared first. select * matches columns by
     * position, so both tables need the same column order. Any other constraint leaves query null,
     * and that null goes to prepareStatement. A null constraint throws a NullPointerException
     * before any connection is opened.
     */
    @Override
    public boolean copyNewToPrevOrPrevToNewBkupCrawlTable(String constraint) {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF1 = "NewBkupCrawl";
            final String CONST_TABLE_NAME_REF2 = "NewPrev_BkupCrawl";
            String query = null;
            // contentEquals compares the full text case-sensitively, so a constraint with
            // different casing matches neither branch.
            if (constraint.contentEquals("NewBkupCrawlToPrevNewBackupCrawl")) {
                query = "insert into "+CONST_TABLE_NAME_REF2+" select * from "+CONST_TABLE_NAME_REF1;
            }
            else if (constraint.contentEquals("PrevNewBackupCrawlToNewBkupCrawl")) {
                query = "insert into "+CONST_TABLE_NAME_REF1+" select * from "+CONST_TABLE_NAME_REF2;
            }

            boolean isUpdateSuccess = false;
            statement = null;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement(query);
                    statement.execute();
                    isUpdateSuccess = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while copying backup Crawl table", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
            return isUpdateSuccess;
        }
    }

    /**
     * Empties NewPrev_BkupCrawl but keeps the table. Because the copy methods only append, this is
     * how the snapshot is cleared before it is filled again.
     */
    @Override
    public boolean deleteEntirePrevCrawlTable() {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewPrev_BkupCrawl";
            boolean isDeleteSuccess = false;
            String query = DELETEFROM + CONST_TABLE_NAME_REF;
            statement = null;

            if (getConnection()) {

                try {
                    statement = conn.prepareStatement(DELETEFROM
                            + CONST_TABLE_NAME_REF);
                    statement.execute();
                    isDeleteSuccess = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while deleting new backup crawl table:", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
            return isDeleteSuccess;
        }
    }

    /**
     * Reads from the NewPrev_BkupCrawl snapshot, not the main table, every row whose status does
     * not contain COMPLETED. A NULL status makes NOT LIKE yield NULL, so those rows are not
     * returned; readAllEntriesFromBackupImageTable adds an explicit IS NULL test for that case.
     * The records get size and clientData but not their status. A runtime error returns the list
     * built so far, and no connection gives null.
     */
    @Override
    public List<BackupTO> getFailedBackupListFromTable() {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewPrev_BkupCrawl";
            boolean gotConnection;
            String query;
            ResultSet selectImageTableResult = null;
            statement = null;
            List<BackupTO> fileTOList = null;
            query = " select * from "
                    + CONST_TABLE_NAME_REF
                    + " where bkupfilestatus not like '%COMPLETED%' ";
            gotConnection = getConnection();
            if (gotConnection) {
                try {
                    statement = conn.prepareStatement(" select * from " + CONST_TABLE_NAME_REF + " where bkupfilestatus not like '%COMPLETED%' ");
                    selectImageTableResult = statement.executeQuery();
                    fileTOList = new ArrayList<BackupTO>();
                    while (selectImageTableResult != null
                            && selectImageTableResult.next()) {
                        BackupTO tempFile = new BackupTO();
                        tempFile.setFileName(selectImageTableResult.getString("filename"));
                        tempFile.setAbstractFilePath(selectImageTableResult.getString("filepath"));
                        tempFile.setMd5checksum(selectImageTableResult.getString("checksum"));
                        String tempTimeStamp = selectImageTableResult.getString("modifiedtimestamp");
                        tempFile.setFolder(Boolean.valueOf(selectImageTableResult.getString("folder")));
                        tempFile.setLastModifiedTimestamp(Long.valueOf(tempTimeStamp));
                        tempFile.setGatewayIP(selectImageTableResult.getString("gatewayIP"));
                        tempFile.setClientData(selectImageTableResult.getString("filepath")
                                + File.separator
                                + selectImageTableResult.getString("filename"));
                        tempFile.setFileSize(Long.valueOf(selectImageTableResult.getString("size")));
                        fileTOList.add(tempFile);
                    }
                    statement.close();
                } catch (SQLException e) {
                    logger.error("SQLException while geting file " + e);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    if (selectImageTableResult != null) {
                        try {
                            selectImageTableResult.close();
                        } catch (SQLException e) {
                            logger.error("SQLException while closing resultset for geting file", e);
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
     * Inserts the list into NewBkupCrawl the way insertListIntoTable fills the temp table, but
     * with INSERT OR IGNORE. That SQLite form silently drops any row that would break a unique or
     * primary-key constraint instead of failing the batch, so whether a file counts as already
     * present depends entirely on the constraints the table was created with. Null-checksum
     * records are skipped, batches flush at index 0 and at each multiple of 1000, and one commit
     * ends the transaction.
     */
    @Override
    public boolean checkFileExistsAndInsertFiles(List<BackupTO> fileTOs) {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewBkupCrawl";
            final String CONST_FILENAME_REF = "filename";
            final String CONST_FILEPATH_REF = "filepath";
            final String CONST_FILESTATUS_REF = "bkupfilestatus";
            final String CONST_FILESIZE_REF = "size";
            final String CONST_CHECKSUM_REF = "checksum";
            final String CONST_LAT_MODIFIED_REF = "modifiedtimestamp";
            final String CONST_GATEWAY_IP = "gatewayIP";
            final String CONST_ISFOLDER_REF = "folder";
            boolean isInsertSuccess = false;

            String query = new StringBuffer().append("INSERT OR IGNORE INTO ").append(CONST_TABLE_NAME_REF).append(" (").append(CONST_FILENAME_REF).append(",").append(CONST_FILEPATH_REF).append(",").append(CONST_FILESTATUS_REF).append(",").append(CONST_GATEWAY_IP).append(",").append(CONST_CHECKSUM_REF).append(",").append(CONST_FILESIZE_REF).append(",").append(CONST_LAT_MODIFIED_REF).append(",").append(CONST_ISFOLDER_REF).append(")").append(VAUES).toString();
            if (getConnection())
                try {
                    BackupTO currentFilesTO = null;
                    int listsize;
                    int i;
                    String tempValueFolder;
                    statement = conn.prepareStatement(query);
                    listsize = fileTOs.size();
                    i = 0;
                    conn.setAutoCommit(false);
                    for (; i < listsize; i++) {
                        currentFilesTO = fileTOs.get(i);
                        if (currentFilesTO.getMd5checksum() == null) {
                            logger.debug("md5 checksum is null so continue");
                            continue;
                        }
                        tempValueFolder = String.valueOf(currentFilesTO.isFolder());
                        statement.setString(1, currentFilesTO.getFileName());
                        statement.setString(2, currentFilesTO.getAbstractFilePath());
                        statement.setString(3, currentFilesTO.getBkupStatus());
                        statement.setString(4, currentFilesTO.getGatewayIP());
                        statement.setString(5, currentFilesTO.getMd5checksum());
                        statement.setString(6, String.valueOf(currentFilesTO.getFileSize()));
                        statement.setString(7, String.valueOf(currentFilesTO.getLastModifiedTimestamp()));
                        statement.setString(8, tempValueFolder);
                        statement.addBatch();
                        if (i % 1000 == 0) {
                            statement.executeBatch();
                            statement.clearBatch();
                        }
                    }
                    statement.executeBatch();
                    conn.commit();
                    isInsertSuccess = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while inserting into new backup crawl table:", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            return isInsertSuccess;
        }
    }

    /**
     * Finds the smallest Id in NewBkupCrawl whose status is NULL or STARTED. With such rows at Ids
     * 7, 9 and 12 it returns 7. It returns 0 when no row has either status, when the table is
     * empty, or on any error, so 0 also stands for not found.
     */
    @Override
    public int getIdForRestart() {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewBkupCrawl";
            String query = "SELECT Id FROM "
                    + CONST_TABLE_NAME_REF
                    + " where bkupfilestatus is NULL OR bkupfilestatus= 'STARTED'  order by Id asc limit 1";
            statement = null;
            ResultSet resultSet = null;
            int count = 0;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement("SELECT Id FROM "
                            + CONST_TABLE_NAME_REF
                            + " where bkupfilestatus is NULL OR bkupfilestatus= 'STARTED'  order by Id asc limit 1");
                    resultSet = statement.executeQuery();
                    // LIMIT 1 means this loop runs at most once; when no row matches, count stays
                    // 0.
                    while (resultSet.next()) {
                        count = resultSet.getInt(1);
                    }
                    resultSet.close();
                } catch (SQLException exception) {
                    logger.error("SQLException while selcting from backup", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    if (resultSet != null) {
                        try {
                            resultSet.close();
                        } catch (SQLException e) {
                            logger.error("SQLException while closing resultset for selcting from backup", e);
                        } catch (RuntimeException e) {
                            logger.error("Runtime Exception...", e);
                        }
                    }
                    closeConnection();
                }
            }
            return count;
        }
    }

    /**
     * Counts NewBkupCrawl rows whose status is NULL or STARTED. With excludeFolders true, the OR
     * is wrapped in parentheses before AND folder = 'false', because AND binds tighter than OR and
     * would otherwise apply only to the STARTED test. For example, a NULL-status file, a STARTED
     * folder and a COMPLETED file give 1 with excludeFolders and 2 without. The method returns 0
     * on failure.
     */
    @Override
    public int getCountOfRemainingFilesForBackup(boolean excludeFolders) {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewBkupCrawl";
            String query;
            statement = null;
            ResultSet resultSet = null;
            int count = 0;
            if (excludeFolders) {// excluding folders
                query = SELECT_COUNT_ALL_FROM
                        + CONST_TABLE_NAME_REF
                        + " where (bkupfilestatus is NULL OR bkupfilestatus ='STARTED') AND folder = 'false'";
            }
            else {// include folders also
                query = SELECT_COUNT_ALL_FROM
                        + CONST_TABLE_NAME_REF
                        + " where bkupfilestatus is NULL OR bkupfilestatus ='STARTED';";
            }
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement(query);
                    // Unlike the other count methods, this one closes the result set only in
                    // finally.
                    resultSet = statement.executeQuery();
                    while (resultSet.next()) {
                        count = resultSet.getInt(1);
                    }
                } catch (SQLException exception) {
                    logger.error("SQLException while selcting from backup" + exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    if (resultSet != null) {
                        try {
                            resultSet.close();
                        } catch (SQLException e) {
                            logger.debug("sql exception while closing result set" + e);
                        } catch (RuntimeException e) {
                            logger.error("Runtime Exception...", e);
                        }
                    }
                    closeConnection();
                }
            }
            return count;
        }
    }

    /**
     * Returns the NewBkupCrawl rows whose status is exactly FAILED, such as those marked by
     * updateFailedEventForBackupList. Each record gets size and clientData but not its status. The
     * comparison is exact, so a status that merely contains FAILED does not match, unlike the LIKE
     * patterns used elsewhere. A runtime error returns the list built so far, and no connection
     * gives null.
     */
    @Override
    public List<BackupTO> getFailedBackupListFromTableForRemoveBkupImageTable() {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewBkupCrawl";
            boolean gotConnection;
            String query;
            ResultSet selectImageTableResult = null;
            statement = null;
            List<BackupTO> fileTOList = null;
            query = " select * from "
                    + CONST_TABLE_NAME_REF
                    + " where bkupfilestatus = 'FAILED' ";
            gotConnection = getConnection();
            if (gotConnection) {
                try {
                    statement = conn.prepareStatement(" select * from " + CONST_TABLE_NAME_REF + " where bkupfilestatus = 'FAILED' ");
                    selectImageTableResult = statement.executeQuery();
                    fileTOList = new ArrayList<BackupTO>();
                    while (selectImageTableResult != null
                            && selectImageTableResult.next()) {
                        BackupTO tempFile = new BackupTO();
                        tempFile.setFileName(selectImageTableResult.getString("filename"));
                        tempFile.setAbstractFilePath(selectImageTableResult.getString("filepath"));
                        tempFile.setMd5checksum(selectImageTableResult.getString("checksum"));
                        String tempTimeStamp = selectImageTableResult.getString("modifiedtimestamp");
                        tempFile.setFolder(Boolean.valueOf(selectImageTableResult.getString("folder")));
                        tempFile.setLastModifiedTimestamp(Long.valueOf(tempTimeStamp));
                        tempFile.setGatewayIP(selectImageTableResult.getString("gatewayIP"));
                        tempFile.setClientData(selectImageTableResult.getString("filepath")
                                + File.separator
                                + selectImageTableResult.getString("filename"));
                        tempFile.setFileSize(Long.valueOf(selectImageTableResult.getString("size")));
                        fileTOList.add(tempFile);
                    }
                    statement.close();
                } catch (SQLException e) {
                    logger.error("SQLException while geting failed file from bew backup crawl" + e);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    if (selectImageTableResult != null) {
                        try {
                            selectImageTableResult.close();
                        } catch (SQLException e) {
                            logger.error("SQLException while closing resultset for selcting from backup media table", e);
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
     * Runs the old-crawl CREATE statement from BluSyncSQLConstants and only logs failures. The
     * copy and delete methods that use OldBkupCrawl never create it themselves.
     */
    @Override
    public void createOldBackupCrawlTable() {
        synchronized (this) {
            String query = BluSyncSQLConstants.CREATE_OLD_PREV_BACKUP_CRAWL_TABLE_QUERY;// Create
                                                                                            // Old
                                                                                            // backup
                                                                                            // crawl
                                                                                            // table
            boolean gotConnection = getConnection();
            if (gotConnection) {
                try {
                    statement = conn.prepareStatement(query);
                    statement.execute();
                } catch (SQLException exception) {
                    logger.error("SQLException while creating", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
        }
    }

    /**
     * Works the same way as copyNewToPrevOrPrevToNewBkupCrawlTable, one level further back.
     * NewPrevBkupToOldBkup appends NewPrev_BkupCrawl into OldBkupCrawl, and OldBkupToNewPrevBkup
     * appends in the reverse direction. Running it twice without clearing the target adds the rows
     * again, unless a table constraint rejects them; in that case the statement fails and false is
     * returned. Constraint text that matches neither branch leaves query null.
     */
    @Override
    public boolean copyPrevToOldOrOldToPrevBkupCrawlTable(String constraint) {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF1 = "NewPrev_BkupCrawl";
            final String CONST_TABLE_NAME_REF2 = "OldBkupCrawl";
            String query = null;
            if (constraint.contentEquals("NewPrevBkupToOldBkup")) {
                query = "insert into "+CONST_TABLE_NAME_REF2+" select * from "+CONST_TABLE_NAME_REF1;
            }
            else if (constraint.contentEquals("OldBkupToNewPrevBkup")) {
                query = "insert into "+CONST_TABLE_NAME_REF1+" select * from "+CONST_TABLE_NAME_REF2;
            }

            boolean isUpdateSuccess = false;
            statement = null;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement(query);
                    statement.execute();
                    isUpdateSuccess = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while copying backupCrawl table", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
            return isUpdateSuccess;
        }
    }

    /**
     * Empties OldBkupCrawl but keeps the table, so it can take a fresh copy from the
     * previous-crawl snapshot.
     */
    @Override
    public boolean deleteEntireOldBackpCrawlTable() {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "OldBkupCrawl";
            boolean isDeleteSuccess = false;
            String query = DELETEFROM + CONST_TABLE_NAME_REF;
            statement = null;

            if (getConnection()) {

                try {
                    statement = conn.prepareStatement(DELETEFROM
                            + CONST_TABLE_NAME_REF);
                    statement.execute();
                    isDeleteSuccess = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while deleting", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
            return isDeleteSuccess;
        }
    }

    /**
     * Counts non-folder rows of NewBkupCrawl whose Id is strictly greater than restartId, so the
     * row at restartId is excluded. With file rows at Ids 40 to 50 and restartId 40, the result is
     * 10. Passing the value returned by getIdForRestart counts the files after the first pending
     * row. restartId is an int joined into the SQL text, so only digits and a sign can enter it.
     */
    @Override
    public int getCountOfTableForGivenId(int restartId) {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewBkupCrawl";
            String query = SELECT_COUNT_ALL_FROM
                    + CONST_TABLE_NAME_REF
                    + " where Id>"+restartId+" AND folder = 'false'";
            statement = null;
            ResultSet resultSet = null;
            int count = 0;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement(query);
                    resultSet = statement.executeQuery();
                    while (resultSet.next()) {
                        count = resultSet.getInt(1);
                    }
                    resultSet.close();
                } catch (SQLException exception) {
                    logger.error("SQLException while selcting from backup", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    if (resultSet != null) {
                        try {
                            resultSet.close();
                        } catch (SQLException e) {
                            logger.error("SQLException while closing resultset for selcting from backup ", e);
                        } catch (RuntimeException e) {
                            logger.error("Runtime Exception...", e);
                        }
                    }
                    closeConnection();
                }
            }
            return count;
        }
    }

    /**
     * Returns the highest Id among rows whose folder column is 'false', or 0 when there are none
     * or the query fails. Folder rows with larger Ids are ignored: with a file at Id 8 and a
     * folder at Id 9, it returns 8.
     */
    public int getLastRecordIdFromTable() {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewBkupCrawl";
            String query = "SELECT Id FROM "
                    + CONST_TABLE_NAME_REF
                    + " where folder = 'false' ORDER BY Id DESC LIMIT 1";
            logger.debug("query is>>" + query);
            statement = null;
            ResultSet resultSet = null;
            int count = 0;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement("SELECT Id FROM "
                            + CONST_TABLE_NAME_REF
                            + " where folder = 'false' ORDER BY Id DESC LIMIT 1");
                    resultSet = statement.executeQuery();
                    while (resultSet.next()) {
                        count = resultSet.getInt(1);
                    }
                    resultSet.close();
                } catch (SQLException exception) {
                    logger.error("SQLException while selcting from backup", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    if (resultSet != null) {
                        try {
                            resultSet.close();
                        } catch (SQLException e) {
                            logger.error("SQLException while closing resultset for selcting from backup ", e);
                        } catch (RuntimeException e) {
                            logger.error("Runtime Exception...", e);
                        }
                    }
                    closeConnection();
                }
            }
            return count;
        }
    }

    /**
     * Renames a table with ALTER TABLE ... RENAME TO, putting both names directly into the SQL
     * text, so they must be plain names the database accepts unquoted. The database rejects the
     * statement when oldName does not exist or newName is already taken, and the method then
     * returns false.
     */
    @Override
    public boolean renameTable(String oldName, String newName) {
        synchronized (this) {
            String query = ALTER_TABLE
                    + oldName
                    + RENAME_TO + newName;
            boolean isUpdateSuccess = false;
            statement = null;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement(query);
                    statement.execute();
                    isUpdateSuccess = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while renaming", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
            return isUpdateSuccess;
        }
    }

    /**
     * Deletes all rows of NewBkupCrawl_Temp, the table insertListIntoTable fills, and keeps its
     * definition so it can be filled again.
     */
    @Override
    public boolean clearEntireTempTable() {
        synchronized (this) {
            final String CONST_TABLE_NAME_REF = "NewBkupCrawl_Temp";
            boolean isDeleteSuccess = false;
            String query = DELETEFROM + CONST_TABLE_NAME_REF;
            statement = null;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement(DELETEFROM
                            + CONST_TABLE_NAME_REF);
                    statement.execute();
                    isDeleteSuccess = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while deleting", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
            return isDeleteSuccess;
        }
    }

    /**
     * Drops the named table with DROP TABLE IF EXISTS, so a missing table is not an error and
     * still returns true. The name is joined into the statement text unchanged. A failure here
     * logs the text SQLException while renaming.
     */
    @Override
    public boolean dropTable(String tableName) {

        synchronized (this) {
            final String CONST_TABLE_NAME_REF = tableName;
            boolean isDropTableSuccess = false;
            String query = DROP_TABLE + CONST_TABLE_NAME_REF;
            statement = null;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement(query);
                    statement.execute();
                    isDropTableSuccess = true;
                } catch (SQLException exception) {
                    logger.error("SQLException while renaming", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    closeConnection();
                }
            }
            return isDropTableSuccess;
        }
    }

    /**
     * Sums the size column over every NewBkupCrawl row, folders included, and returns the total as
     * a long. For an empty table SUM gives NULL, which getLong reads as 0, the same value returned
     * when the connection or the query fails.
     */
    @Override
    public long getTotalUploadSize() {
        synchronized (this) {

            final String CONST_TABLE_NAME_REF = "NewBkupCrawl";
            String query = "SELECT SUM(size) FROM "
                    + CONST_TABLE_NAME_REF;
            statement = null;
            ResultSet resultSet = null;
            long size = 0;
            if (getConnection()) {
                try {
                    statement = conn.prepareStatement("SELECT SUM(size) FROM "+ CONST_TABLE_NAME_REF);
                    resultSet = statement.executeQuery();
                    while (resultSet.next()) {
                        size = resultSet.getLong(1);
                    }
                    resultSet.close();
                } catch (SQLException exception) {
                    logger.error("SQLException while selcting from backup", exception);
                } catch (RuntimeException e) {
                    logger.error("Runtime Exception...", e);
                } finally {
                    if (resultSet != null) {
                        try {
                            resultSet.close();
                        } catch (SQLException e) {
                            logger.error("SQLException while closing resultset for  selcting from backup", e);
                        } catch (RuntimeException e) {
                            logger.error("Runtime Exception...", e);
                        }
                    }
                    closeConnection();
                }
            }
            return size;
        }
    }
}
