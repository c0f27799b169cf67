/*
 * Keeps media folder records in the MKFT table and, when a folder is removed, the matching file
 * rows in the MKIT table. Each call opens its own JDBC connection with the inherited getConnection
 * and closes it with closeConnection. Every public method runs inside a block synchronized on the
 * instance, because the conn and statement fields it uses are shared by all calls on one object.
 * Failures are logged, not thrown, so a caller only sees them as a false, empty or default return.
 * The batch methods turn off auto-commit and commit once after all rows are sent.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.dao.MediaTableDAO;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.MediaFolderTO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaFolderDAOImpl extends BaseDAO implements MediaTableDAO {

	private Logger logger = LoggerFactory.getLogger(MediaFolderDAOImpl.class);

	private static final String DELETE_FROM = "delete from ";

	private static final String WHERE = " where ";

	public MediaFolderDAOImpl(String uRL) {
		super(uRL);
	}

	@Override
	public boolean clearTable() {
		// Locking the instance stops two calls from overwriting the shared statement and conn
		// fields at the same time. Calls on different instances are not serialized by this lock.
		synchronized (this) {
			// Deletes every row of MKFT and leaves the MKIT rows untouched.
			String query = "delete from " + "MKFT";
			boolean success = false;
			statement = null;
			// If no connection can be made, nothing runs and false is returned.
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while deleting fromm media table:", exception);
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
	public boolean createMediaTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_MEDIA_FOLDER_TABLE_QUERY;
			boolean success = false;
			statement = null;

			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while creating backup media folder table:", exception);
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
	public List<MediaFolderTO> getAllFolderToBackUpFiles() {
		synchronized (this) {
			List<MediaFolderTO> mediaBackUpList = new ArrayList<MediaFolderTO>();
			// Querying the three fixed types one at a time groups the result by type, in this
			// order. Rows with any other mediaType value are never returned.
			String[] mediaTypes = { "Music", "Picture", "Video" };

			for (String mediaType : mediaTypes) {
				// The type is written into the SQL text itself instead of being bound as a
				// parameter. Its value comes only from the fixed array above.
				String query = " " + "select" + " * " + "from" + " " + "MKFT" + " " + "where" + " mediaType = \""
						+ mediaType + "\";";
				MediaFolderTO mediaFolderTO = null;
				mediaFolderTO = new MediaFolderTO();
				statement = null;
				ResultSet resultSet = null;
				// A new connection is opened and closed for each media type. A failure for one
				// type is logged, the loop moves on to the next type, and the rows already
				// collected are still returned.
				if (getConnection()) {
					try {
						statement = conn.prepareStatement(query);
						resultSet = statement.executeQuery();
						if (resultSet != null) {
							while (resultSet.next()) {
								mediaFolderTO = new MediaFolderTO();
								String filePath = resultSet.getString("completefolderpath");
								long lastSyncTime = resultSet.getLong("lastSynced");
								int id = resultSet.getInt("id");
								String rowMediaType = resultSet.getString("mediaType");
								mediaFolderTO.setFolderPath(filePath);
								mediaFolderTO.setLastSyncTime(lastSyncTime);
								mediaFolderTO.setId(id);
								mediaFolderTO.setMediaType(rowMediaType);
								mediaBackUpList.add(mediaFolderTO);
							}

						}
					} catch (SQLException exception) {
						logger.error("SQLException while selcting from MKFT table", exception);
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					} finally {
						if (resultSet != null) {
							try {
								resultSet.close();
							} catch (SQLException e) {
								logger.error(
										"SQLException while closing result set for geting Oldest Image Table Name" + e);
							} catch (RuntimeException e) {
								logger.error("Runtime Exception...", e);
							}
						}
					}
					// This runs after the finally block. It is still reached because both catch
					// clauses absorb SQL and runtime errors.
					closeConnection();
				}
			}
			return mediaBackUpList;
		}
	}

	@Override
	public boolean insertAParentFolder(MediaFolderTO mediaFolderTO) {
		synchronized (this) {
			// Sets path, sync time and type. The id column is not given, so its value comes from
			// the table definition.
			String query = "insert into " + "MKFT"
					+ "(completefolderpath,lastSynced,mediaType) values(?,?,?);";
			boolean success = false;
			statement = null;

			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.setString(1, mediaFolderTO.getFolderPath());
					statement.setLong(2, mediaFolderTO.getLastSyncTime());
					statement.setString(3, mediaFolderTO.getMediaType());
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while inserting parent folder", exception);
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
	public boolean insertListOfParentFoldersToTable(List<BackupFolderTO> listOfMediaFiles) {
		synchronized (this) {
			// Writes only the path and lastBackup. Unlike insertAParentFolder, it does not set
			// mediaType or lastSynced.
			String query = "insert into " + "MKFT" + "(completefolderpath,lastBackup) values(?,?);";
			boolean success = false;
			statement = null;
			
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					int listsize = listOfMediaFiles.size();
					int recordCount = 0;
					// With auto-commit off, the whole list is committed once at the end.
					conn.setAutoCommit(false);
					while (recordCount < listsize) {
						statement.setString(1, listOfMediaFiles.get(recordCount).getFolderPath());
						statement.setLong(2, listOfMediaFiles.get(recordCount).getLastSyncTime());
						statement.addBatch();
						// A batch is sent whenever the index is a multiple of 1000. For 2500
						// folders, batches go out after indexes 0, 1000 and 2000, sending 1, 1000
						// and 1000 rows, and the final executeBatch sends the remaining 499.
						if (recordCount % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					// Sends any rows still left in the batch. With an empty list nothing is sent,
					// and the commit still runs.
					statement.executeBatch();
					conn.commit();
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while inserting list of parent folders", exception);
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
	public boolean removeAParentFolder(MediaFolderTO mediaFolderTO) {
		synchronized (this) {
			// Removes every MKFT row of the folder's media type, not only the row with this folder
			// path.
			String query = DELETE_FROM + "MKFT" + WHERE + "mediaType"
					+ "= ?;";
			// For Image Folder Path
			String query2 = DELETE_FROM + "MKIT" + WHERE + "filepath"
					+ " like ? or " + "filepath" + " like ?;";
			// The MKIT pattern matches paths equal to the folder path, or starting with it
			// followed by FILE_SEPARATOR. For folder Pics, the paths Pics and Pics plus the
			// separator and a file name match, but PicsOld does not.
			boolean success = false;
			statement = null;
			PreparedStatement statement2 = null;
			if (getConnection()) {
				try {
					// Both deletes run in one transaction and are committed together.
					conn.setAutoCommit(false);
					statement = conn.prepareStatement(query);
					statement.setString(1, mediaFolderTO.getMediaType());
					statement.execute();
					statement2 = conn.prepareStatement(query2);
					statement2.setString(1, mediaFolderTO.getFolderPath());
					statement2.setString(2, mediaFolderTO.getFolderPath() + StringLiterals.FILE_SEPARATOR + "%" );
					statement2.execute();
					conn.commit();
					statement2.close();
					success = true;
				} catch (SQLException exception) {
					logger.trace("" + exception);
					logger.error("SQLException while deleting", exception.getMessage());
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					try {
						if (statement2 != null) {
							// Closing again here covers the paths where an exception skipped the
							// close inside the try block.
							statement2.close();
						}
					} catch (SQLException e) {
						logger.trace("" + e);
						logger.error("SQLException while deleting parent folder", e.getMessage());
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					}
					closeConnection();
				}
			}

			return success;
		}
	}

	@Override
	public boolean removeListOfFolderFromTable(List<BackupFolderTO> listOfMediaFiles) {
		synchronized (this) {
			// Deletes by exact folder path, one batched entry per list item, with the same flush
			// rule and single commit as the insert batch.
			String query = DELETE_FROM + "MKFT" + WHERE + "completefolderpath=?;";
			boolean success = false;
			statement = null;

			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					int listsize = listOfMediaFiles.size();
					int recordCount = 0;
					conn.setAutoCommit(false);
					while (recordCount < listsize) {
						statement.setString(1, listOfMediaFiles.get(recordCount).getFolderPath());
						statement.addBatch();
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
					logger.error("SQLException while removing List Of Folder From  Table", exception);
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
	public void updateAll(List<BackupFolderTO> mediaFoldersLists) {
		synchronized (this) {
			// Rows are matched by id, so each entry must carry the id read from the table, such as
			// the one getAllFolderToBackUpFiles sets.
			String query = "update " + "MKFT" + " set lastBackup=? where id=?;";
			statement = null;

			if (getConnection()) {
				try {

					statement = conn.prepareStatement(query);
					int listsize = mediaFoldersLists.size();
					int recordCount = 0;
					conn.setAutoCommit(false);
					while (recordCount < listsize) {
						statement.setLong(1, mediaFoldersLists.get(recordCount).getLastSyncTime());
						statement.setInt(2, mediaFoldersLists.get(recordCount).getId());
						statement.addBatch();
						if (recordCount % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					statement.executeBatch();
					conn.commit();
				} catch (SQLException exception) {
					logger.error("SQLException while updating All to media table", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}

		}
	}

	@Override
	public boolean checkIfTableIsEmpty() {
		synchronized (this) {
			// Reading the first row is enough to decide whether the table is empty.
			String query = " " + "select" + " * " + "from" + " " + "MKFT" + ";";
			statement = null;
			ResultSet resultSet = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					resultSet = statement.executeQuery();
					if (resultSet != null) {
						// Returning from inside the try block still runs the finally block, which
						// closes the result set and the connection.
						if (resultSet.next()) {
							resultSet.close();
							return false;
						} else {
							return true;
						}

					}
				} catch (SQLException exception) {
					logger.error("SQLException while selcting from backup media table", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (resultSet != null) {
						try {
							resultSet.close();
						} catch (SQLException e) {
							logger.error("SQLException while closing resultset for selcting from backup media table",
									e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}
			}

			// Reached when no connection is made or the query fails, so in those cases the table
			// is reported as empty.
			return true;
		}
	}

	@Override
	public String getSyncPath(String mediaType) {
		synchronized (this) {
			String filePath = "";
			String query = " " + "select" + " * " + "from" + " " + "MKFT" + " " + "where"
					+ " mediaType = ?;";
			statement = null;
			ResultSet resultSet = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.setString(1, mediaType);
					resultSet = statement.executeQuery();
					if (resultSet != null) {
						// Each row overwrites filePath, so with several rows for a type the last
						// one read is returned. With no rows, or on any failure, the empty string
						// is returned.
						while (resultSet.next()) {
							filePath = resultSet.getString("completefolderpath");
						}

					}
				} catch (SQLException exception) {
					logger.error("SQLException while selcting from backup", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (resultSet != null) {
						try {
							resultSet.close();
						} catch (SQLException e) {
							logger.error("SQLException while closing result set for geting Oldest Image Table Name" + e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}
			}
			return filePath;
		}
	}
}
