/*
 * Stores, lists and deletes file entries in the MKIT table, with each MediaTO mapped to one row of
 * eight columns. Each call opens a connection through the inherited getConnection and closes it in
 * a finally block. Each call also runs inside a block synchronized on the instance, because conn
 * and statement are shared fields. Writes are batched with auto-commit off and one commit at the
 * end. The modification time and the folder flag are stored as text and parsed back when rows are
 * read.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.dao.MediaImageTableDAO;
import com.zallavia.epa.core.to.MediaTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaImageDAOImpl extends BaseDAO implements MediaImageTableDAO {
	private Logger logger = LoggerFactory.getLogger(MediaImageDAOImpl.class);

	public MediaImageDAOImpl(String uRL) {
		super(uRL);
	}


	@Override
	public void createTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_MEDIA_IMAGE_TABLE_QUERY;

			// Errors are only logged, so the caller cannot tell whether the table was created.
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();

				} catch (SQLException exception) {
					logger.error("SQLException while creating media image table:", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}

		}

	}

	@Override
	public boolean insertListIntoTable(List<MediaTO> fiileTOs) {
		synchronized (this) {
			// No column list is given, so the eight values are bound by position and must follow
			// the table's column order.
			String query = "insert into " + "MKIT" + " values(?,?,?,?,?,?,?,?);";
			boolean success = false;

			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					int listsize = fiileTOs.size();
					int recordCount = 0;
					conn.setAutoCommit(false);
					MediaTO currentFilesTO = null;
					while (recordCount < listsize) {
						currentFilesTO = fiileTOs.get(recordCount);
						// The folder flag is stored as the text true or false, which
						// Boolean.valueOf turns back into a flag on read.
						String tempValueFolder = String.valueOf(currentFilesTO.isFolder());
						statement.setString(1, currentFilesTO.getFileName());
						statement.setString(2, currentFilesTO.getAbstractFilePath());
						statement.setString(3, currentFilesTO.getMd5checksum());
						statement.setString(4, currentFilesTO.getMetaData());
						// The timestamp is stored as decimal text, and readAllEntriesFromTable
						// parses it back with Long.valueOf.
						statement.setString(5, String.valueOf(currentFilesTO.getLastModifiedTimestamp()));
						statement.setString(6, tempValueFolder);
						statement.setString(7, currentFilesTO.getMediaType());
						statement.setString(8, currentFilesTO.getExtension());
						statement.addBatch();
						// A batch is sent at indexes 0, 1000, 2000 and so on. The final
						// executeBatch sends the rest before the single commit.
						if (recordCount % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					statement.executeBatch();
					conn.commit();
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while inserting", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	@Override
	public List<MediaTO> readAllEntriesFromTable() {
		synchronized (this) {
			String query = "select * from " + "MKIT";
			MediaTO tempFile;
			ResultSet selectImageTableResult = null;
			// Stays null when no connection is made, becomes an empty list for an empty table, and
			// is reset to null on any failure. Callers must handle all three outcomes.
			List<MediaTO> fileTOList = null;
			boolean gotConnection = getConnection();
			String tempTimeStamp;
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(query);
					selectImageTableResult = statement.executeQuery();
					fileTOList = new ArrayList<MediaTO>();
					while (selectImageTableResult != null && selectImageTableResult.next()) {
						tempFile = new MediaTO();
						tempFile.setFileName(selectImageTableResult.getString("filename"));
						tempFile.setAbstractFilePath(selectImageTableResult.getString("filepath"));
						tempFile.setMd5checksum(selectImageTableResult.getString("checksum"));
						tempFile.setMetaData(selectImageTableResult.getString("metadata"));
						tempTimeStamp = selectImageTableResult.getString("modifiedtimestamp");
						// Boolean.valueOf gives true only for the text true, in any letter case.
						// Null or any other text gives false.
						tempFile.setFolder(Boolean.valueOf(selectImageTableResult.getString("folder")));
						tempFile.setMediaType(selectImageTableResult.getString("mediaType"));
						tempFile.setExtension(selectImageTableResult.getString("extension"));
						// A null or non-numeric timestamp throws NumberFormatException. The
						// RuntimeException handler catches it, so the caller gets null, as when
						// no connection could be made.
						tempFile.setLastModifiedTimestamp(Long.valueOf(tempTimeStamp));
						fileTOList.add(tempFile);
					}
					statement.close();
				} catch (SQLException e) {
					logger.error("SQLException while reading All Entries From Table", e);
					fileTOList = null;
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
					fileTOList = null;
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
			return fileTOList;
		}

	}

	@Override
	public boolean removeListFromTable(List<MediaTO> fiileTOs) {
		synchronized (this) {
			// A row is removed only when both filename and filepath match. An entry that matches
			// no row is skipped without error.
			String query = "delete from " + "MKIT" + " where filename=? And filepath=?;";
			boolean success = false;
			statement = null;

			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					int listsize = fiileTOs.size();
					int recordCount = 0;
					conn.setAutoCommit(false);
					while (recordCount < listsize) {
						statement.setString(1, fiileTOs.get(recordCount).getFileName());
						statement.setString(2, fiileTOs.get(recordCount).getAbstractFilePath());
						statement.addBatch();
						if (recordCount % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					// Sends the rows left over after the last multiple-of-1000 flush, then commits
					// all deletions at once.
					statement.executeBatch();
					conn.commit();
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while removing List From Table", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}

			return success;
		}

	}

}
