package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.dao.DownloadTableDAO;
import com.zallavia.epa.core.to.FileTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * This DAO class implements DownloadTAbleDAO methods implementation
 *
 */
public class DownloadTableImpl extends BaseDAO implements DownloadTableDAO {
	private Logger logger = LoggerFactory.getLogger(DownloadTableImpl.class);

	private static final String SQLEXCEPTION_WHILE_CLOSING_RESULTSET = "SQLException while closing result set";

	public DownloadTableImpl(String url) {
		super(url);
	}

	/**
	 * This method takes List<FileTo> and insert into download table in sqlite
	 * 
	 * @param fileList
	 *            - List of fileTO that contains downloandable folders and
	 *            files.
	 * 
	 */
	@Override
	public boolean insertListToTable(List<FileTO> fileList) {
		// The nine values are positional, so bind indexes 1 to 9 must follow the column order in
		// the table's create statement.
		StringBuilder sqlQuery = new StringBuilder().append("INSERT INTO ")
				.append("DownloadTable")
				.append(" Values(?,?,?,?,?,?,?,?,?);");

		statement = null;
		boolean success = false;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery.toString());
				// get the fileTO list size for which batch is going to be
				// inserted
				int listsize = fileList.size();
				int recordCount = 0;
				// set autocommit in false state so no change effect on table
				// until commit
				conn.setAutoCommit(false);
				while (recordCount < listsize) {
					// Folder and exist flags are stored as integers, 1 for true and 0 for false.
					// The select methods read them back the same way.
					int tempValueFolder = 0;
					int tempValueExist = 0;
					FileTO currentFilesTO = fileList.get(recordCount);
					if (currentFilesTO.isFolder()) {
						tempValueFolder = 1;
					} else {
						tempValueFolder = 0;
					}
					if (currentFilesTO.isExists()) {
						tempValueExist = 1;
					} else {
						tempValueExist = 0;

					}

					// loop for add every fileTO into prepare statement.

					statement.setString(1, currentFilesTO.getFileName());
					statement.setString(2, currentFilesTO.getAbstractFilePath());
					statement.setString(3, currentFilesTO.getMiniCloudId());
					statement.setString(4, currentFilesTO.getMd5checksum());
					statement.setString(5, currentFilesTO.getMetaData());
					// The long is stored as decimal text, so 42 becomes "42". The readers parse it
					// back with Long.valueOf.
					statement.setString(6, String.valueOf(currentFilesTO.getLastModifiedTimestamp()));
					statement.setInt(7, tempValueFolder);
					statement.setString(8, currentFilesTO.getFileRevisionId());
					statement.setInt(9, tempValueExist);
					// add each fileTO entry in batch
					statement.addBatch();
					// Flushes at index 0 with one row, then at every multiple of 1000, so no flush
					// holds more than 1000 rows. The remainder is sent after the loop.
					if (recordCount % 1000 == 0) {
						logger.info("Record count reached Thousand.");
						// execute the batch so that it doesnt grow
						statement.executeBatch();
						statement.clearBatch();
					}
					recordCount++;

				}
				statement.executeBatch();
				// Commit comes last, so no inserts are committed if any batch throws.
				statement.close();
				// commit the inserts
				conn.commit();
				// Successful insert.
				success = true;
			} catch (SQLException e) {
				logger.error("SQLException while inserting List To download Table" + e);
			} finally {
				closeConnection();
			}
		}
		// False when no connection was obtained or a SQLException was caught. An empty list still
		// commits and returns true.
		return success;
	}

	/**
	 * This method is used to remove a batch entry from the Donloadtable.
	 * 
	 * @param fileList
	 *            - List of files from download table which needs to removed
	 * @Deprecated
	 * 
	 */
	
	@Deprecated
	public void removeListFromTable(List<FileTO> fileList) {

	}

	/**
	 * This single method remove single file from download table.
	 * 
	 * @param fileList
	 *            - fileTO of single file removed from the download table.
	 * 
	 */
	@Override
	public void removeFromTable(FileTO fileList) {
		// A row is deleted only when both filepath and filename match. If nothing matches, the
		// call still completes without error.
		String filePath = fileList.getAbstractFilePath();
		String filename = fileList.getFileName();
		StringBuilder sqlQuery = new StringBuilder().append("delete from ")
				.append("DownloadTable").append(" where ")
				.append("filepath").append("=?").append(" and ")
				.append("filename").append("= ?").append(";");

		statement = null;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery.toString());
				statement.setString(1, filePath);
				statement.setString(2, filename);
				statement.execute();
				statement.close();

			} catch (SQLException e) {
				logger.error("SQLException while removing From Table" + e);
			} finally {
				closeConnection();
			}
		}
	}

	/**
	 * this method clears all rows from downloadTable
	 */
	@Override
	public void clearTable() {
		statement = null;
		StringBuilder sqlQuery = new StringBuilder().append("delete from ")
				.append("DownloadTable");
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery.toString());
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.error("SQLException while clear download Table" + e);
			} finally {
				closeConnection();
			}
		}

	}

	/**
	 * this method creates downloadTAble.
	 */
	@Override
	public boolean createDownloadTable() {
		statement = null;
		// Opens the connection with getConnectionForCreatingDatabase, not getConnection. The
		// statement text is the inherited createDownloadTableSqlQuery.
		boolean gotConnection = getConnectionForCreatingDatabase();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(createDownloadTableSqlQuery.toString());
				statement.execute();
				statement.close();

			} catch (SQLException e) {
				logger.error("SQLException while creating Download Table" + e);
				gotConnection = false;
			} finally {
				closeConnection();
			}
		}
		// Reports whether a connection was obtained and the CREATE succeeded. A
		// SQLException here is logged and gives false.
		return gotConnection;
	}

	/**
	 * This method selects all list from download table.
	 * 
	 * @return fileList - return list of FileTO.
	 */

	@Override
	public List<FileTO> selectListFromTable() {
		StringBuilder sqlQuery = new StringBuilder().append("select * from ")
				.append("DownloadTable");
		statement = null;
		ResultSet selectImageTableResult = null;
		List<FileTO> fileTOList = new ArrayList<>();
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery.toString());
				selectImageTableResult = statement.executeQuery();
				while (selectImageTableResult != null && selectImageTableResult.next()) {
					boolean tempValueFolder = false;
					boolean tempValueExist = false;
					FileTO tempFile = new FileTO();
					tempFile.setFileName(selectImageTableResult.getString("filename"));
					tempFile.setAbstractFilePath(selectImageTableResult.getString("filepath"));
					tempFile.setMiniCloudId(selectImageTableResult.getString("miniCloudId"));
					tempFile.setMd5checksum(selectImageTableResult.getString("checksum"));
					tempFile.setMetaData(selectImageTableResult.getString("metadata"));
					// The timestamp is read as text and parsed with Long.valueOf at 684. That call
					// throws NumberFormatException on null or non-numeric text, which the
					// SQLException handler does not catch.
					String tempTimeStamp = selectImageTableResult.getString("modifiedtimestamp");
					if (selectImageTableResult.getInt("folder") == 1) {
						tempValueFolder = true;
					}
					tempFile.setFolder(tempValueFolder);
					if (selectImageTableResult.getInt("exist") == 1) {
						tempValueExist = true;
					}
					tempFile.setExists(tempValueExist);
					tempFile.setLastModifiedTimestamp(Long.valueOf(tempTimeStamp));
					tempFile.setFileRevisionId(selectImageTableResult.getString("fileRevId"));
					fileTOList.add(tempFile);
				}
				statement.close();
			} catch (SQLException e) {
				logger.error("SQLException while selecting List From Table "+e);
			} finally {
				if (selectImageTableResult != null) {
					try {
						selectImageTableResult.close();
					} catch (SQLException e) {
						logger.error(SQLEXCEPTION_WHILE_CLOSING_RESULTSET + e);
					}
				}
				closeConnection();
			}
		}
		return fileTOList;

	}

	/**
	 * This method selects all download list from download table which is order
	 * by folder and number of "\" from file path.
	 * 
	 * @return fileList - return list of FileTO.
	 */

	@Override
	public List<FileTO> selectSortedListFromTable() {
		// Sorts folders (folder=1) ahead of files, then shallower paths first. Depth is the number
		// of backslashes, found as the length minus the length with backslashes removed: "a\b\c"
		// gives 5 - 3 = 2.
		StringBuilder sqlQuery = new StringBuilder().append("select * from ")
				.append("DownloadTable").append(" Order By ")
				.append("folder").append(" Desc,")
				.append("(Length(").append("filepath")
				.append(") - Length(REPLACE(")
				.append("filepath").append(",\"\\\",\"\"))) Asc;");
		statement = null;
		ResultSet selectImageTableResult = null;
		List<FileTO> fileTOList = new ArrayList<FileTO>();
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery.toString());
				selectImageTableResult = statement.executeQuery();
				while (selectImageTableResult != null && selectImageTableResult.next()) {
					boolean tempValueFolder = false;
					boolean tempValueExist = false;
					FileTO tempFile = new FileTO();
					tempFile.setFileName(selectImageTableResult.getString("filename"));
					tempFile.setAbstractFilePath(selectImageTableResult.getString("filepath"));
					tempFile.setMiniCloudId(selectImageTableResult.getString("miniCloudId"));
					tempFile.setMd5checksum(selectImageTableResult.getString("checksum"));
					tempFile.setMetaData(selectImageTableResult.getString("metadata"));
					String tempTimeStamp = selectImageTableResult.getString("modifiedtimestamp");
					if (selectImageTableResult.getInt("folder") == 1) {
						tempValueFolder = true;
					}
					tempFile.setFolder(tempValueFolder);
					if (selectImageTableResult.getInt("exist") == 1) {
						tempValueExist = true;
					}
					tempFile.setExists(tempValueExist);
					tempFile.setLastModifiedTimestamp(Long.valueOf(tempTimeStamp));
					tempFile.setFileRevisionId(selectImageTableResult.getString("fileRevId"));
					fileTOList.add(tempFile);
				}
				statement.close();
			} catch (SQLException e) {
				logger.error("SQLException while selecting Sorted List From download Table "+e);
			} finally {
				if (selectImageTableResult != null) {
					try {
						selectImageTableResult.close();
					} catch (SQLException e) {
						logger.error(SQLEXCEPTION_WHILE_CLOSING_RESULTSET + e);
					}
				}
				closeConnection();
			}
		}
		return fileTOList;

	}

	/**
	 * This method selects total count of download list.
	 * 
	 * @return countOfFileTOList - return count of FileTO.
	 */
	@Override
	public long getRowCountFromTable() {
		StringBuilder sqlQuery = new StringBuilder().append("select count(*) from ")
				.append("DownloadTable");
		statement = null;
		ResultSet selectImageTableResult = null;
		long countOfFileTOList = 0;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery.toString());
				selectImageTableResult = statement.executeQuery();
				// Stays 0 when there is no connection or the query fails.
				if (selectImageTableResult != null && selectImageTableResult.next()) {
					countOfFileTOList = selectImageTableResult.getLong(1);
				}
				statement.close();
			} catch (SQLException e) {
				logger.error("SQLException while getting RowCount From download Table."+e);
			} finally {
				if (selectImageTableResult != null) {
					try {
						selectImageTableResult.close();
					} catch (SQLException e) {
						logger.error(SQLEXCEPTION_WHILE_CLOSING_RESULTSET + e);
					}
				}
				closeConnection();
			}
		}
		return countOfFileTOList;

	}

}
