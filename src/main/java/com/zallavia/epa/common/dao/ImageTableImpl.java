/*
 * Reads and writes image tables of file records, and keeps each table in its own database file
 * named after the table inside baseFolderURL. Most public methods build that file path, open it
 * through the inherited getConnection, work through the inherited conn and statement fields, and
 * close the connection before returning, so each call on an instance overwrites the same two
 * fields. The comparison methods attach the previous table's file to a connection on the current
 * table's file with SQLite's ATTACH DATABASE, run a join query, and then detach, which also closes
 * the connection. SQL failures are logged and reported as false or a null list rather than thrown.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.dao.ImageTableDAO;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.RenamedTO;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageTableImpl extends BaseDAO implements ImageTableDAO {

	private Logger logger = LoggerFactory.getLogger(ImageTableImpl.class);

	/**
	 * Directory that holds the database files; each image table name is appended to it after the
	 * file separator to form the path of the file that stores that table.
	 */
	private final String baseFolderURL;

	/**
	 * SQL fragments that are concatenated into the join queries below; the spacing inside each one
	 * is part of the SQL, so AS_B_ON_A relies on the fragment before it ending in a space or a
	 * closing parenthesis.
	 */
	private static final String AND_A = " and A.";

	private static final String WHERE = " where ";

	private static final String EQUAL_TO_B = " = B.";

	private static final String FROM = " from ";

	private static final String SELECT_A_ALL_FROM = "Select A.* from ";

	private static final String AS_A_INNER_JOIN = " as A inner join ";

	private static final String SELECT = "(select ";

	private static final String AS_B_ON_A = "as B on A.";

	private static final String AND_QUES = "=? and ";

	/**
	 * dbURL goes to the base class, while folderURLOfDB becomes the directory in which each
	 * table's own database file is looked up.
	 */
	public ImageTableImpl(String dbURL, String folderURLOfDB) {
		super(dbURL);
		this.baseFolderURL = folderURLOfDB;
	}

	/**
	 * 
	 * Used to attach previous image table data with current image table data
	 * 
	 * 
	 * @param currentImageTableName
	 * @param previousImageTableName
	 * @return
	 */
	private boolean attachImageTableDataInCurrentTable(
			String currentImageTableName, String previousImageTableName) {

		boolean success = false;

		StringBuilder sb = new StringBuilder();
		sb.append(this.baseFolderURL).append(
				StringLiterals.CONSTANTS_FILE_SEPARATOR);
		sb.append(previousImageTableName);

		StringBuilder sbURL = new StringBuilder();
		sbURL.append(this.baseFolderURL).append(
				StringLiterals.CONSTANTS_FILE_SEPARATOR);
		sbURL.append(currentImageTableName);

		// The previous table's file is attached with the previous table's name as its schema
		// alias, so queries on this connection can reach it; the path is quoted but the alias is
		// inserted bare.
		String sqlQuery = "attach database \"" + sb.toString() + "\" as "
				+ previousImageTableName + ";";

		// Clears the inherited statement field so the finally block below cannot close a statement
		// left over from an earlier call.
		statement = null;

		// On success the connection opened here on the current table's file stays open for the
		// caller's query and is later closed by detachImageTableDataInCurrentTable; an SQL failure
		// closes it before returning false, and if no connection is obtained nothing is closed.
		boolean gotConnection = getConnection(sbURL.toString());

		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery);
				statement.execute();
				statement.close();

				success = true;
			} catch (SQLException e) {
				logger.error("SQLException while attaching Image Table" + e);
				closeConnection();
			} finally {
				try {
					if (statement != null)
						statement.close();
				} catch (SQLException e) {
					//closing database connection
					closeConnection();
					logger.error("SQLException while closing statement object during attaching Image Table operation"+ e);
				}
			}
		}

		return success;
	}

	/**
	 * 
	 * Used to detach the previous image table from the current image table
	 * 
	 * @param previousImageTableName
	 * @return
	 */
	private boolean detachImageTableDataInCurrentTable(
			String previousImageTableName) {

		boolean success = false;

		// Runs on whatever connection the preceding attach left in conn, so it must follow a
		// successful attach.
		String sqlQuery = "DETACH DATABASE " + previousImageTableName + ";";

		statement = null;

		try {
			statement = conn.prepareStatement(sqlQuery);
			statement.execute();
			statement.close();
			success = true;
		} catch (SQLException e) {
			logger.error("SQLException while Detaching Image Table" + e);
		} finally {
			// The connection the attach opened is closed here whether or not the detach succeeded,
			// so callers must not use conn afterwards.
			closeConnection();
		}
		return success;
	}

	/**
	 * 
	 * Used to store the file information in the image table
	 * 
	 * @param fileTOList
	 * @param imageTableName
	 * @return
	 */
	@Override
	public boolean storeImageInformation(final List<FileTO> fileTOList,
			final String imageTableName) {

		// Values are bound by position, so the table's column order must match the eight setters
		// below: name, path, cloud id, checksum, metadata, timestamp, folder flag, exist flag.
		String sqlQuery = "INSERT INTO " + imageTableName
				+ " Values(?,?,?,?,?,?,?,?);";

		statement = null;

		StringBuilder sb = new StringBuilder();
		sb.append(this.baseFolderURL).append(
				StringLiterals.CONSTANTS_FILE_SEPARATOR);
		sb.append(imageTableName);

		boolean isSuccessful = false;
		// If the connection fails, the method returns false at once and nothing from the list is
		// written.
		boolean gotConnection = getConnection(sb.toString());
		if (!gotConnection) {
			closeConnection();
			return isSuccessful;
		}
		try {
			FileTO currentFileTO;
			int tempValueFolder;
			int tempValueExist;
			statement = conn.prepareStatement(sqlQuery);

			int listsize = fileTOList.size();
			int recordCount = 0;

			// Auto-commit is turned off so all the batches land in one transaction that the single
			// commit below makes durable; on an SQLException no commit is issued and the finally
			// block only closes the connection.
			conn.setAutoCommit(false);
			while (recordCount < listsize) {
				currentFileTO = fileTOList.get(recordCount);
				// Booleans are stored as the integers 1 and 0, and the readers turn them back into
				// booleans by comparing with 1.
				tempValueFolder = currentFileTO.isFolder() ? 1 : 0;
				tempValueExist = currentFileTO.isExists() ? 1 : 0;

				statement.setString(1, currentFileTO.getFileName());
				statement.setString(2, currentFileTO.getAbstractFilePath());
				statement.setString(3, currentFileTO.getMiniCloudId());
				statement.setString(4, currentFileTO.getMd5checksum());
				statement.setString(5, currentFileTO.getMetaData());
				statement.setString(6, String.valueOf(currentFileTO
						.getLastModifiedTimestamp()));
				statement.setInt(7, tempValueFolder);
				statement.setInt(8, tempValueExist);
				statement.addBatch();
				// The batch is flushed whenever the index is a multiple of 1000, including index
				// 0; for 2500 records the flushes carry 1, 1000 and 1000 rows, and the final
				// executeBatch sends the remaining 499.
				if (recordCount % 1000 == 0) {
					statement.executeBatch();
					statement.clearBatch();
				}
				recordCount++;
			}
			// Sends whatever the last flush left, which may be nothing; an empty list reaches here
			// with no rows and still commits and reports true.
			statement.executeBatch();
			statement.close();
			conn.commit();

			isSuccessful = true;
		} catch (SQLException e) {
			logger.error("SQLException while storing Image Information" + e, e);
		} finally {
			closeConnection();
		}
		return isSuccessful;
	}
	
	@Override
	public boolean storeImageInformation(FileTO fileTO,
			final String imageTableName) {

		// Single-row counterpart of the list overload, with the same column order and flag
		// encoding, but it uses one execute and does not change auto-commit or issue a commit.
		String sqlQuery = "INSERT INTO " + imageTableName
				+ " Values(?,?,?,?,?,?,?,?);";

		statement = null;

		StringBuilder sb = new StringBuilder();
		sb.append(this.baseFolderURL).append(
				StringLiterals.CONSTANTS_FILE_SEPARATOR);
		sb.append(imageTableName);

		boolean isSuccessful = false;
		boolean gotConnection = getConnection(sb.toString());
		if (!gotConnection) {
			closeConnection();
			return isSuccessful;
		}
		try {
			int tempValueFolder;
			int tempValueExist;
			statement = conn.prepareStatement(sqlQuery);

			tempValueFolder = fileTO.isFolder() ? 1 : 0;
			tempValueExist = fileTO.isExists() ? 1 : 0;

			statement.setString(1, fileTO.getFileName());
			statement.setString(2, fileTO.getAbstractFilePath());
			statement.setString(3, fileTO.getMiniCloudId());
			statement.setString(4, fileTO.getMd5checksum());
			statement.setString(5, fileTO.getMetaData());
			statement.setString(6, String.valueOf(fileTO.getLastModifiedTimestamp()));
			statement.setInt(7, tempValueFolder);
			statement.setInt(8, tempValueExist);
			statement.execute();
			statement.close();
			isSuccessful = true;
		} catch (SQLException e) {
			logger.error("SQLException while storing Image Information" + e);
		} finally {
			closeConnection();
		}
		return isSuccessful;
	}	

	/**
	 * 
	 * This method is processing the records of the image table
	 * 
	 * @param imageTableName
	 * @return
	 */
	@Override
	public List<FileTO> getImageInformation(String imageTableName) {

		// Reads every row of the table regardless of cloud id.
		String sqlQuery = "select * from " + imageTableName;
		statement = null;
		ResultSet selectImageTableResult = null;
		// Stays null when no connection is obtained or when preparing or executing the query
		// fails; if a failure happens partway through the rows, the rows read so far are returned.
		List<FileTO> fileTOList = null;

		StringBuilder sb = new StringBuilder();
		sb.append(this.baseFolderURL).append(
				StringLiterals.CONSTANTS_FILE_SEPARATOR);
		sb.append(imageTableName);

		boolean gotConnection = getConnection(sb.toString());

		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery);
				selectImageTableResult = statement.executeQuery();
				// The list is created only after the query runs, so an empty table yields an empty
				// list rather than null.
				fileTOList = new ArrayList<>();
				while (selectImageTableResult != null
						&& selectImageTableResult.next()) {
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
							.getInt("folder") == 1 ? true
							: false);
					tempFile.setExists(selectImageTableResult
							.getInt("exist") == 1 ? true
							: false);
					// The timestamp is stored as text and parsed back to a long; a non-numeric
					// value throws NumberFormatException, which the SQLException handler does not
					// catch, so the exception leaves the method after the finally block closes the
					// result set and the connection.
					long tempLongTimeStamp = Long.parseLong(tempTimeStamp);
					tempFile.setLastModifiedTimestamp(tempLongTimeStamp);
					fileTOList.add(tempFile);
				}
				statement.close();
			} catch (SQLException e) {
				logger.error("SQLException while geting Image Information" + e);
			} finally {
				try {
					if (selectImageTableResult != null)
						selectImageTableResult.close();
				} catch (SQLException e) {
					logger.error("SQLException while closing result set for getImageInformation"
							+ e);
				}
				// Runs after the result set is closed, on both success and failure.
				closeConnection();
			}
		}
		return fileTOList;
	}

	/**
	 * Method to return a List of FileTO for the records of the given image
	 * table that are marked as not existing for the given cloud id.
	 * 
	 * @param currentImageTableName
	 * @param cloudId
	 * @return
	 */
	@Override
	public List<FileTO> getDeletedFilesBetweenImageTables(
			String currentImageTableName, String cloudId) {

		// Prepare SQL Query
		String sqlQuery = new StringBuffer().append("Select * from ")
				.append(currentImageTableName).append(WHERE)
				.append("exist").append(" = ? and ")
				.append("miniCloudId").append(" =?").toString();

		statement = null;

		ResultSet selectImageTableResult = null;
		List<FileTO> fileTOList = null;

		StringBuilder sb = new StringBuilder();
		sb.append(this.baseFolderURL).append(
				StringLiterals.CONSTANTS_FILE_SEPARATOR);
		sb.append(currentImageTableName);

		boolean gotConnection = getConnection(sb.toString());

		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery);
				// Binds exist = 0, so only rows flagged as no longer present are returned, limited
				// to the given cloud id; this reads one table only and makes no comparison with
				// another.
				statement.setInt(1, 0);
				statement.setString(2, cloudId);// Set the <Id>=? in PreparedStatement Object
				selectImageTableResult = statement.executeQuery();
				fileTOList = new ArrayList<>();

				while (selectImageTableResult != null
						&& selectImageTableResult.next()) {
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
							.getInt("folder") == 1 ? true
							: false);
					tempFile.setExists(selectImageTableResult
							.getInt("exist") == 1 ? true
							: false);
					tempFile.setLastModifiedTimestamp(Long
							.valueOf(tempTimeStamp));
					fileTOList.add(tempFile);
				}
				statement.close();
			} catch (SQLException e) {
				logger.error("SQLException while getting deleted records from Image Table"
						+ e);
			} finally {
				try {
					if (selectImageTableResult != null)
						selectImageTableResult.close();
				} catch (SQLException e) {
					logger.error("SQLException while closing result set getDeletedFilesBetweenImageTables"
							+ e);
				}
				closeConnection();
			}
		}
		return fileTOList;
	}

	/**
	 * This is to Method to return a List of FileTO corresponding to the list of
	 * newly added files between the currentImageTable and the previous
	 * imageTable.
	 * 
	 * @param currentImageTableName
	 * @param previousImageTableName
	 * @param cloudId
	 * @return
	 */
	@Override
	public List<FileTO> getNewlyCreatedFilesBetweenImageTables(
			String previousImageTableName, String currentImageTableName,
			String cloudId) {

		// QUERY DECONSTRUCTION
		/*
		 * EXCEPT - Removes common rows from the queries on both sides. INNER
		 * JOIN - Copies all the required rows from A to resultant query that
		 * match B for specific columns.
		 * 
		 * AS parameter - By this parameter you can rename the table or the rows
		 * as per your requirement.
		 */

		String sqlQuery = new StringBuffer()
				.append(SELECT_A_ALL_FROM)
				.append(currentImageTableName)
				.append(AS_A_INNER_JOIN)
				.append(SELECT)
				.append("filename")
				.append(", ")
				.append("filepath")
				.append(FROM)
				.append(currentImageTableName)
				.append(" EXCEPT select ")
				.append("filename")
				.append(", ")
				.append("filepath")
				.append(FROM)
				.append(previousImageTableName)
				.append(" where ")
				.append("exist")
				.append(" =?) ")
				.append(AS_B_ON_A)
				.append("filename")
				.append(EQUAL_TO_B)
				.append("filename")
				.append(AND_A)
				.append("filepath")
				.append(EQUAL_TO_B)
				.append("filepath")
				.append(AND_A)
				.append("miniCloudId")
				.append(" =?;")
				.toString();

		statement = null;

		ResultSet selectImageTableResult = null;
		List<FileTO> fileTOList = null;

		// The attach opens the connection on the current table's file; if it fails, the query is
		// skipped and null is returned.
		if (attachImageTableDataInCurrentTable(currentImageTableName,
				previousImageTableName)) {
			try {
				statement = conn.prepareStatement(sqlQuery);
				// Binds the subquery's exist = 1 and the outer cloud id. The EXCEPT keeps the
				// (filename, filepath) pairs of the current table that have no existing row in the
				// previous table, and the join then pulls the full current rows for those pairs.
				// Example: previous holds docs/a.txt with exist 1 and docs/b.txt with exist 0, and
				// current holds both; only b.txt is returned, because a pair whose previous row is
				// marked missing counts as new.
				statement.setInt(1, 1);
				statement.setString(2, cloudId);// Set the <Id>=? in PreparedStatement Object
				selectImageTableResult = statement.executeQuery();
				fileTOList = new ArrayList<>();

				while (selectImageTableResult != null
						&& selectImageTableResult.next()) {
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
							.getInt("folder") == 1 ? true
							: false);
					tempFile.setExists(selectImageTableResult
							.getInt("exist") == 1 ? true
							: false);
					tempFile.setLastModifiedTimestamp(Long
							.valueOf(tempTimeStamp));
					fileTOList.add(tempFile);
				}
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.error("SQLException while getting newly added records from Image Table getNewlyCreatedFilesBetweenImageTables" + e.getMessage());
			} finally {
				try {
					if (selectImageTableResult != null)
						selectImageTableResult.close();
				} catch (SQLException e) {
					logger.error("SQLException while closing result set getNewlyCreatedFilesBetweenImageTables"
							+ e);
				}
			}
			// The detach runs whether or not the query succeeded, and it closes the connection
			// that the attach opened.
			detachImageTableDataInCurrentTable(previousImageTableName);
		}
		return fileTOList;
	}

	/**
	 * This method is responsible to return a list of FileTO corresponding to
	 * the files that are modified between the currently processing imageTable
	 * and the previous image table.
	 * 
	 * @param previousImageTableName
	 * @param currentImageTableName
	 * @param miniCloudId
	 * @return
	 */
	@Override
	public List<FileTO> getFilesModifilesBetweenImageTables(
			String previousImageTableName, String currentImageTableName,
			String miniCloudId) {

		// Construct SQL Query
		String sqlQuery = new StringBuffer()
				.append(SELECT_A_ALL_FROM)
				.append(currentImageTableName)
				.append(AS_A_INNER_JOIN)
				.append(SELECT)
				.append("filename")
				.append(", ")
				.append("filepath")
				.append(", ")
				.append("checksum")
				.append(FROM)
				.append(previousImageTableName)
				.append(" ) ")
				.append(AS_B_ON_A)
				.append("filename")
				.append(EQUAL_TO_B)
				.append("filename")
				.append(AND_A)
				.append("filepath")
				.append(EQUAL_TO_B)
				.append("filepath")
				.append(AND_A)
				.append("checksum")
				.append(" <> B.")
				.append("checksum")
				.append(AND_A)
				.append("miniCloudId")
				.append(" =?")
				.toString();

		statement = null;

		ResultSet selectImageTableResult = null;
		List<FileTO> fileTOList = null;

		// Uses the same attach and detach pairing as getNewlyCreatedFilesBetweenImageTables, and
		// returns null when the attach fails.
		if (attachImageTableDataInCurrentTable(currentImageTableName,
				previousImageTableName)) {
			try {
				statement = conn.prepareStatement(sqlQuery);
				// The only parameter is the cloud id. The query joins each current row to the
				// previous row with the same filename and filepath and keeps it when the checksums
				// differ, returning the current row's values; exist is not filtered, and a file
				// found in only one table never appears. Example: docs/a.txt with checksum X
				// before and Y now is returned carrying Y.
				statement.setString(1, miniCloudId);// Set the <Id>=? in PreparedStatement Object
				selectImageTableResult = statement.executeQuery();
				fileTOList = new ArrayList<>();
				while (selectImageTableResult != null
						&& selectImageTableResult.next()) {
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
							.getInt("folder") == 1 ? true
							: false);
					tempFile.setExists(selectImageTableResult
							.getInt("exist") == 1 ? true
							: false);
					tempFile.setLastModifiedTimestamp(Long
							.valueOf(tempTimeStamp));
					fileTOList.add(tempFile);
				}
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.error("SQLException while getting modified records from Image Table getFilesModifilesBetweenImageTables" + e.getMessage());
			} finally {
				try {
					if (statement != null)
						statement.close();
				} catch (SQLException e) {
					logger.error("Trying to closing statement getFilesModifilesBetweenImageTables"
							+ e);
				}
				try {
					if (selectImageTableResult != null)
						selectImageTableResult.close();
				} catch (SQLException e) {
					logger.error("SQLException while closing result set getFilesModifilesBetweenImageTables"
							+ e);
				}
			}
			detachImageTableDataInCurrentTable(previousImageTableName);
		}

		return fileTOList;
	}

	/**
	 * 
	 * Method be used to add previous files from previous image table.
	 * 
	 * @param previousImageTableName
	 * @param currentImageTableName
	 * @param deviceUserPath
	 * @param cloudId
	 * @return
	 */
	@Override
	public boolean addPreviousFilesFromPreviousImageTable(
			String previousImageTableName, String currentImageTableName,
			String deviceUserPath, String cloudId) {

		// Returns false if attach or the read fails; otherwise the result is that of storing the
		// carried-over rows.
		boolean sucess = false;

		// Construct SQL Query
		String sqlQuery = new StringBuffer()
				.append(SELECT_A_ALL_FROM)
				.append(previousImageTableName)
				.append(".")
				.append(previousImageTableName)
				.append(" as A inner join ")
				.append(SELECT)
				.append("filename")
				.append(", ")
				.append("filepath")
				.append(FROM)
				.append(previousImageTableName)
				.append(".")
				.append(previousImageTableName)
				.append(" EXCEPT select ")
				.append("filename")
				.append(", ")
				.append("filepath")
				.append(FROM)
				.append(currentImageTableName)
				.append(") ")
				.append(AS_B_ON_A)
				.append("filename")
				.append(EQUAL_TO_B)
				.append("filename")
				.append(AND_A)
				.append("filepath")
				.append(EQUAL_TO_B)
				.append("filepath")
				.append(AND_A)
				.append("exist")
				.append("=? and A.")
				.append("miniCloudId")
				.append(" =?")
				.append(";")
				.toString();

		statement = null;

		ResultSet selectImageTableResult = null;
		List<FileTO> fileTOList = null;

		if (attachImageTableDataInCurrentTable(currentImageTableName,
				previousImageTableName)) {
			try {
				statement = conn.prepareStatement(sqlQuery);
				// Binds A.exist = 1 and the cloud id. The previous table is addressed as
				// schema.table through the attachment, and the EXCEPT keeps pairs that are in it
				// but not in the current table, so only files recorded as existing last time and
				// absent from this snapshot are carried over.
				statement.setInt(1, 1);
				statement.setString(2, cloudId);// Set the <Id>=? in PreparedStatement Object
				
				selectImageTableResult = statement.executeQuery();

				fileTOList = new ArrayList<>();

				while (selectImageTableResult != null
						&& selectImageTableResult.next()) {
					FileTO tempFile = new FileTO();

					String curFileAbsPath = null;
					curFileAbsPath = selectImageTableResult
							.getString("filepath");
					String fileName = selectImageTableResult
							.getString("filename");
					tempFile.setFileName(fileName);
					tempFile.setAbstractFilePath(curFileAbsPath);
					tempFile.setMiniCloudId(selectImageTableResult
							.getString("miniCloudId"));
					tempFile.setMd5checksum(selectImageTableResult
							.getString("checksum"));
					tempFile.setMetaData(selectImageTableResult
							.getString("metadata"));
					String tempTimeStamp = selectImageTableResult
							.getString("modifiedtimestamp");
					tempFile.setFolder(selectImageTableResult
							.getInt("folder") == 1 ? true
							: false);
					tempFile.setLastModifiedTimestamp(Long
							.valueOf(tempTimeStamp));

					// The stored exist flag is replaced by a fresh check on disk, so a
					// carried-over row is written with exists true only if the file is still found
					// under deviceUserPath.
					boolean setExist = checkIfFileExists(deviceUserPath,
							fileName, curFileAbsPath);
					tempFile.setExists(setExist);
					fileTOList.add(tempFile);
				}
				statement.close();
				sucess = true;
			} catch (SQLException e) {
				logger.error("SQLException whiling adding data from previous Image Table"+ e);
				// Clearing the list on failure keeps a partly read set of rows from being stored
				// into the current table.
				fileTOList = null;
			} finally {
				try {
					if (statement != null)
						statement.close();
				} catch (SQLException e) {
					logger.error("Trying to close statement " + e);

				}
				try {
					if (selectImageTableResult != null)
						selectImageTableResult.close();
				} catch (SQLException e) {
					logger.error("SQLException while closing result set" + e);

				}
			}
			// The detach closes the connection before anything is stored; storeImageInformation
			// then opens a new one on the current table's file.
			detachImageTableDataInCurrentTable(previousImageTableName);
		}
		// Store the records found in the current table
		if (fileTOList != null) {
			// This runs even for an empty list, which inserts nothing and yields true. A read
			// failure leaves the list null, so nothing is stored and the method returns false.
			sucess = storeImageInformation(fileTOList, currentImageTableName);
		}
		return sucess;
	}

	/**
	 * 
	 * Method used to remove the record from image table.
	 * 
	 * @param renTOList
	 * @param imageTableName
	 * @return
	 */

	@Override
	public boolean removeFromTable(final List<RenamedTO> renTOList,
			final String imageTableName) {

		// Construct SQL Query
		StringBuilder sqlQuery = new StringBuilder();
		// Deletes by filepath and the old file name, so each RenamedTO removes the row recorded
		// under its name from before the rename, and rows with the new name are left alone.
		sqlQuery.append("delete from ").append(imageTableName)
				.append(WHERE)
				.append("filepath").append("=? and ")
				.append("filename")
				.append("=?;");
		statement = null;

		StringBuilder sb = new StringBuilder();
		sb.append(this.baseFolderURL).append(
				StringLiterals.CONSTANTS_FILE_SEPARATOR);
		sb.append(imageTableName);

		boolean success = false;

		boolean gotConnection = getConnection(sb.toString());

		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery.toString());

				for (RenamedTO renTo : renTOList) {
					String path = renTo.getAbstractFilePath();
					String name = renTo.getOldFileName();

					statement.setString(1, path);
					statement.setString(2, name);
					statement.addBatch();
				}
				// Auto-commit is switched off only after the rows are batched, so executeBatch and
				// the commit form one transaction.
				conn.setAutoCommit(false);
				statement.executeBatch();
				statement.close();
				conn.commit();
				success = true;
			} catch (SQLException e) {
				logger.error("SQLException while removing From Table" + e);
			} finally {
				closeConnection();
			}
		}
		return success;
	}

	/**
	 * 
	 * Method used to update the image table.
	 * 
	 * @param renTOList
	 * @param imageTableName
	 * @return
	 */
	@Override
	public boolean updateTable(final List<RenamedTO> renTOList,
			final String imageTableName) {

		// Construct SQL Query
		String sqlQueryStart = new StringBuffer().append("UPDATE ")
				.append(imageTableName).append(" SET ")
				.append("filename").append("=?").toString();

		String sqlQueryMid = " where filename=?";

		String sqlQueryEnd = " And filepath=?";

		statement = null;

		StringBuilder sb = new StringBuilder();
		sb.append(this.baseFolderURL).append(
				StringLiterals.CONSTANTS_FILE_SEPARATOR);
		sb.append(imageTableName);

		boolean success = false;

		boolean gotConnection = getConnection(sb.toString());

		if (gotConnection) {
			try {
				// The assembled statement is UPDATE table SET filename=? where filename=? And
				// filepath=?, with parameters new name, old name and path. Example: a rename of
				// docs/a.txt to b.txt changes that row's filename to b.txt and leaves its other
				// columns as they were.
				statement = conn.prepareStatement(new StringBuffer()
						.append(sqlQueryStart).append(sqlQueryMid)
						.append(sqlQueryEnd).toString());

				for (RenamedTO renTo : renTOList) {
					String tempPath = renTo.getAbstractFilePath();
					String tempName = renTo.getOldFileName();
					String tempNewName = renTo.getNewfileName();

					statement.setString(1, tempNewName);
					statement.setString(2, tempName);
					statement.setString(3, tempPath);
					statement.addBatch();
				}
				// Auto-commit is not changed here and no commit is issued, unlike in the delete
				// methods.
				statement.executeBatch();
				statement.close();
				success = true;
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.error("SQLException while updating Table" + e.getMessage());
			} finally {
				closeConnection();
			}
		}
		return success;
	}

	/**
	 * 
	 * Method used to remove the record from the image table.
	 * 
	 * @param fileTOList
	 * @param imageTableName
	 * @return
	 */
	@Override
	public boolean removeFilTOListFromTable(List<FileTO> fileTOList,
			String imageTableName) {

		// Construct SQL Query
		String sqlQuery = new StringBuffer().append("delete from ")
				.append(imageTableName).append(WHERE)
				.append("filepath").append("=? and ")
				.append("filename")
				.append("=?;").toString();

		statement = null;

		StringBuilder sb = new StringBuilder();
		sb.append(this.baseFolderURL).append(
				StringLiterals.CONSTANTS_FILE_SEPARATOR);
		sb.append(imageTableName);

		boolean success = false;

		boolean gotConnection = getConnection(sb.toString());

		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery);

				// Uses each FileTO's current file name, whereas removeFromTable uses the old name
				// from a rename.
				for (FileTO fileTo : fileTOList) {
					String path = fileTo.getAbstractFilePath();
					String name = fileTo.getFileName();

					statement.setString(1, path);
					statement.setString(2, name);
					statement.addBatch();
				}
				conn.setAutoCommit(false);
				statement.executeBatch();
				statement.close();
				conn.commit();
				success = true;
			} catch (SQLException e) {
				logger.error("SQLException while removing Fil TO List From Table"
						+ e);
			} finally {
				closeConnection();
			}
		}
		return success;
	}

	/**
	 * 
	 * Method used to check file exists or not
	 * 
	 * @param deviceUserPath
	 * @param fileName
	 * @param absPath
	 * @return
	 */
	private boolean checkIfFileExists(String deviceUserPath, String fileName,
			String absPath) {
		StringBuilder sbuffer = new StringBuilder();
		// Joins deviceUserPath, absPath and fileName with the separator between each; for a user
		// path home/u, path docs and name a.txt, the file checked is home/u, docs and a.txt joined
		// that way, as the file system stands at call time.
		sbuffer.append(deviceUserPath)
				.append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(absPath)
				.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
				.append(fileName);

		File file = new File(sbuffer.toString());

		return file.exists();
	}

	@Override
	public boolean updateMD5(String currentImageTable, FileTO file) {
		// Returns false without reading or writing the table.
		return false;
	}

	@Override
	public List<FileTO> getImageInformationWithMiniCloudId(
			String imageTableName, String miniCloudId) {

		// Uses the same row mapping and null-on-failure behaviour as getImageInformation,
		// restricted to rows whose miniCloudId equals the argument.
		String sqlQuery = new StringBuilder().append("select * from ")
				.append(imageTableName).append(WHERE).append("miniCloudId")
				.append(" =?;").toString();
		statement = null;
		ResultSet selectImageTableResult = null;
		List<FileTO> fileTOList = null;

		StringBuilder sb = new StringBuilder();
		sb.append(this.baseFolderURL).append(
				StringLiterals.CONSTANTS_FILE_SEPARATOR);
		sb.append(imageTableName);

		boolean gotConnection = getConnection(sb.toString());

		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery);
				statement.setString(1, miniCloudId);
				selectImageTableResult = statement.executeQuery();
				fileTOList = new ArrayList<>();
				while (selectImageTableResult != null
						&& selectImageTableResult.next()) {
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
							.getInt("folder") == 1 ? true
							: false);
					tempFile.setExists(selectImageTableResult
							.getInt("exist") == 1 ? true
							: false);
					long tempLongTimeStamp = Long.parseLong(tempTimeStamp);
					tempFile.setLastModifiedTimestamp(tempLongTimeStamp);
					fileTOList.add(tempFile);
				}
				statement.close();
			} catch (SQLException e) {
				logger.error("SQLException while geting Image Information With Mini Cloud Id"
						+ e);
			} finally {
				try {
					if (selectImageTableResult != null)
						selectImageTableResult.close();
				} catch (SQLException e) {
					logger.error("SQLException while closing result set for geting Image Information With Mini Cloud Id"
							+ e);
				}
				closeConnection();
			}
		}
		return fileTOList;
	}

	/**
	 * 
	 * Method used to remove the single record from the image table.
	 * 
	 * @param fileTo
	 * @param imageTableName
	 * @return
	 */

	public boolean removeFilTOFromTable(FileTO fileTo,
			String imageTableName) {

		// Construct SQL Query
		String sqlQuery = new StringBuffer().append("delete from ")
				.append(imageTableName).append(WHERE)
				.append("filepath").append("=? and ")
				.append("filename")
				.append("=?;").toString();

		statement = null;

		StringBuilder sb = new StringBuilder();
		sb.append(this.baseFolderURL).append(
				StringLiterals.CONSTANTS_FILE_SEPARATOR);
		sb.append(imageTableName);

		boolean success = false;

		boolean gotConnection = getConnection(sb.toString());

		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery);

					String path = fileTo.getAbstractFilePath();
					String name = fileTo.getFileName();

					statement.setString(1, path);
					statement.setString(2, name);
					// A one-element batch inside a transaction, mirroring removeFilTOListFromTable
					// for a single record.
					statement.addBatch();
				
				conn.setAutoCommit(false);
				statement.executeBatch();
				statement.close();
				conn.commit();
				success = true;
			} catch (SQLException e) {
				logger.error("SQLException while removing Fil TO List From Table"+ e);
			} finally {
				closeConnection();
			}
		}
		return success;
	}
}
