/*
 * Reads and writes the UploadTable, where each row describes one file or folder. Each row holds a
 * name, a path, an id, a checksum, metadata, a modified timestamp, and two 0/1 flags for folder
 * and exists. Every method opens a connection, runs its statements through the inherited conn and
 * statement fields, and closes the connection in finally. The write path stores the timestamp as a
 * decimal string and the booleans as 1 or 0. Both select methods reverse this when they build
 * FileTO objects. Unlike SyncedFilesDaoImpl, these methods take no lock of their own.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.dao.UploadTableDAO;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.RenamedTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadTableImpl extends BaseDAO implements UploadTableDAO {

	private Logger logger = LoggerFactory.getLogger(UploadTableImpl.class);

	public UploadTableImpl(String uRL) {
		super(uRL);
	}

	@Override
	public boolean insertListToTable(List<FileTO> fileList) {
		StringBuilder sqlQuery = new StringBuilder().append("INSERT INTO ")
				.append("UploadTable").append(" Values(?,?,?,?,?,?,?,?);");
		statement = null;
		boolean success = false;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery.toString());
				int listsize = fileList.size();
				int recordCount = 0;
				conn.setAutoCommit(false);
				while (recordCount < listsize) {
					FileTO currentFilesTO = fileList.get(recordCount);
					int tempValueFolder, tempValueExist;
					// Flags are stored as integers. The readers treat only the value 1 as true.
					tempValueFolder = ((currentFilesTO.isFolder()) ? 1 : 0);
					tempValueExist = ((currentFilesTO.isExists()) ? 1 : 0);
					statement.setString(1, currentFilesTO.getFileName());
					statement.setString(2, currentFilesTO.getAbstractFilePath());
					statement.setString(3, currentFilesTO.getMiniCloudId());
					statement.setString(4, currentFilesTO.getMd5checksum());
					statement.setString(5, currentFilesTO.getMetaData());
					statement.setString(6, String.valueOf(currentFilesTO
							.getLastModifiedTimestamp()));
					statement.setInt(7, tempValueFolder);
					statement.setInt(8, tempValueExist);
					statement.addBatch();
					// Records are flushed in groups: the first record alone, and then every 1000th
					// index. The final executeBatch after the loop sends the rest.
					if ((recordCount % 1000) == 0) {
						statement.executeBatch();
						statement.clearBatch();
					}
					recordCount++;
				}
				statement.executeBatch();
				statement.close();
				conn.commit();
				success = true;
			} catch (SQLException e) {
				logger.error("SQLException while insert List To upload Table",
						e);
			} finally {
				closeConnection();
			}
		}
		return success;
	}

	@Override
	@Deprecated
	public void removeListFromTable(List<FileTO> fileList) {

	}

	@Override
	public void removeFromTable(FileTO file) {
		String filePath = file.getAbstractFilePath();
		String filename = file.getFileName();
		StringBuilder sqlQuery = new StringBuilder().append("delete from ")
				.append("UploadTable").append(" where ")
				.append("filepath").append("=?")
				.append(" and ").append("filename")
				.append("= ?").append(";");
		statement = null;
		logger.debug("" +  new StringBuilder(
				"time before removing entry").append(
				(System.currentTimeMillis())));
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery.toString());
				statement.setString(1, filePath);
				statement.setString(2, filename);
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.error(
						"SQLException while removing from Upload Table",
						e);
			} finally {
				closeConnection();
			}

		}
		logger.debug("" +  new StringBuilder(
				"time after removing entry").append(
				(System.currentTimeMillis())));

	}

	@Override
	public void clearTable() {
		statement = null;
		StringBuilder sqlQuery = new StringBuilder().append("delete from ")
				.append("UploadTable");
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery.toString());
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.error("SQLException while clearing Upload Table",
						e);
			} finally {
				closeConnection();
			}
		}
	}

	@Override
	public boolean createUploadTable() {
		statement = null;
		boolean gotConnection = getConnectionForCreatingDatabase();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(createUploadTableSqlQuery
						.toString());
				statement.execute();
				statement.close();
			} catch (SQLException e) {
				logger.error(
						"SQLException while createing Upload Table",
						e);
			} finally {
				closeConnection();
			}
		}
		return gotConnection;
	}

	@Override
	public List<FileTO> selectListFromTable() {
		StringBuilder sqlQuery = new StringBuilder().append("select ")
		.append("* from ").append("UploadTable");
		statement = null;
		ResultSet selectImageTableResult = null;
		List<FileTO> fileTOList = new ArrayList<FileTO>();
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery.toString());
				selectImageTableResult = statement.executeQuery();
				while ((selectImageTableResult != null)
						&& (selectImageTableResult.next())) {
					FileTO tempFile = new FileTO();
					tempFile.setFileName(selectImageTableResult
							.getString("filename"));
					tempFile.setAbstractFilePath(selectImageTableResult
							.getString("filepath"));
					tempFile.setMiniCloudId(selectImageTableResult
							.getString("miniCloudId"));
					tempFile.setMd5checksum(selectImageTableResult
							.getString("checksum"));
					tempFile.setMetaData(selectImageTableResult
							.getString("metadata"));
					String tempTimeStamp = selectImageTableResult
							.getString("modifiedtimestamp");
					tempFile.setFolder(selectImageTableResult
							.getInt("folder") == 1);
					
					tempFile.setExists(selectImageTableResult.getInt("exist")==1);
					
					tempFile.setLastModifiedTimestamp(Long
							.valueOf(tempTimeStamp));
					fileTOList.add(tempFile);
				}
				statement.close();
			} catch (SQLException e) {
				logger.error(
						"SQLException while selecting List From Table", e);
			} finally {
				if (selectImageTableResult != null) {
					try {
						selectImageTableResult.close();
					} catch (SQLException e) {
						logger.error(""
								+ new StringBuilder(
										"SQLException while closing result set selecting List From Table")
										.append(e));
					}
				}
				closeConnection();

			}
		}
		return fileTOList;
	}

	/*
	 * Folders first, then by path depth (number of backslashes in the path).
	 */
	@Override
	public List<FileTO> selectSortedListFromTable() {
		// Path depth is the path length minus its length once every backslash is removed. For
		// example, "A\B\C" has length 5 and "ABC" has length 3, giving a depth of 2. With folder
		// Desc, rows with folder=1 come first. Rows with the same flag and the same depth come
		// back in no set order.
		StringBuilder sqlQuery = new StringBuilder().append("select ")
				.append("* from ").append("UploadTable")
				.append(" Order By ")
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
				while ((selectImageTableResult != null)
						&& (selectImageTableResult.next())) {
					FileTO tempFile = new FileTO();
					tempFile.setFileName(selectImageTableResult
							.getString("filename"));
					tempFile.setAbstractFilePath(selectImageTableResult
							.getString("filepath"));
					tempFile.setMiniCloudId(selectImageTableResult
							.getString("miniCloudId"));
					tempFile.setMd5checksum(selectImageTableResult
							.getString("checksum"));
					tempFile.setMetaData(selectImageTableResult
							.getString("metadata"));
					String tempTimeStamp = selectImageTableResult
							.getString("modifiedtimestamp");
					tempFile.setFolder(selectImageTableResult
							.getInt("folder") == 1);
					
					tempFile.setExists(selectImageTableResult.getInt("exist")==1);
					
					tempFile.setLastModifiedTimestamp(Long
							.valueOf(tempTimeStamp));
					fileTOList.add(tempFile);
				}
				statement.close();
			} catch (SQLException e) {
				logger.error(
						"SQLException while selecting Sorted List From Upload Table",
						e);
			} finally {
				if (selectImageTableResult != null) {
					try {
						selectImageTableResult.close();
					} catch (SQLException e) {
						logger.error(""
								+ new StringBuilder(
										"SQLException while closing result set select Sorted List From Upload Table")
										.append(e));

					}
				}
				closeConnection();
			}
		}
		return fileTOList;
	}

	@Override
	public boolean updateTable(List<RenamedTO> renTOList) {
		String sqlQueryStart = "UPDATE UploadTable SET filename=?";
		String sqlQueryMid = " Where filename=?";
		String sqlQueryEnd = " And filepath=?";
		StringBuilder sqlQuery = new StringBuilder().append(sqlQueryStart)
				.append(sqlQueryMid).append(sqlQueryEnd);
		statement = null;
		boolean success = false;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery.toString());
				for (RenamedTO renTo : renTOList) {
					String tempPath = renTo.getAbstractFilePath();
					String tempName = renTo.getOldFileName();
					String tempNewName = renTo.getNewfileName();
					statement.setString(1, tempNewName);
					statement.setString(2, tempName);
					statement.setString(3, tempPath);
					statement.addBatch();
				}
				statement.executeBatch();
				statement.close();
				success = true;
			} catch (SQLException e) {
				logger.error(
						"SQLException while update Table", e);
			} finally {
				closeConnection();
			}
		}
		return success;
	}

	@Override
	public long getFileCountFromTable() {
		StringBuilder sqlQuery = new StringBuilder().append("select ")
				.append("count(*) from ")
				.append("UploadTable").append(" where ")
				.append("folder").append("=0").append(";");
		statement = null;
		ResultSet selectImageTableResult = null;
		long countOfFileTOList = 0;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery.toString());
				selectImageTableResult = statement.executeQuery();
				if ((selectImageTableResult != null)
						&& (selectImageTableResult.next())) {
					countOfFileTOList = selectImageTableResult.getLong(1);
				}
				statement.close();
			} catch (SQLException e) {
				logger.error(
						"SQLException while geting Row Count From Table", e);
			} finally {
				if (selectImageTableResult != null) {
					try {
						selectImageTableResult.close();
					} catch (SQLException e) {
						logger.error(
								"SQLException while closing result set geting Row Count From Table",
								e);
					}
				}
				closeConnection();
			}
		}
		return countOfFileTOList;
	}
}
