/*
 * Keeps the file list of a pending restore in the Restore table. createRestoreTable builds the
 * table, and insertIntoRestoreTable writes a list of RestoreElement entries in batches inside one
 * transaction. getRestoreFilepath reads every row back, and clearEntireRestoreTable removes them
 * all. Each method opens its own connection, uses the shared statement field and closes the
 * connection in finally.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.dao.RestoreDAO;
import com.zallavia.epa.core.element.RestoreElement;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DAO for the Restore table, which holds the file list of a pending restore. Methods are
 * synchronized because they share the conn and statement fields inherited from BaseDAO.
 */
public class RestoreDAOImpl extends BaseDAO implements RestoreDAO {
	private Logger logger = LoggerFactory
			.getLogger(RestoreDAOImpl.class);
	private static final String DELETEFROM = "delete from ";

	public RestoreDAOImpl(String connectionUrl) {
		super(connectionUrl);
	}

	@Override
	public synchronized boolean createRestoreTable() {

		String query = BluSyncSQLConstants.createRestoreTable();
		boolean result = false;
		statement = null;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(query);
				statement.execute();
				result = true;
			} catch (SQLException exception) {
				exception.printStackTrace();
				logger.error("sql exception creating restore  table.." + exception);
			}catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}finally {
				closeConnection();
			}
		}
		return result;
	}

	/**
	 * A null fileList throws NullPointerException at size() before any connection is opened, since
	 * that call is outside the try. An empty list still executes an empty batch and commits,
	 * returning true.
	 */
	@Override
	public synchronized boolean insertIntoRestoreTable(
			List<RestoreElement> fileList) {

		String query = "insert into Restore(filepath,restoreDestPath,status,selectedDevicepath) values(?,?,?,?);";
		boolean result = false;
		statement = null;
		int recordCount = 0;
		int listsize = fileList.size();
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn
						.prepareStatement("insert into Restore(filepath,restoreDestPath,status,selectedDevicepath) values(?,?,?,?);");
				// Auto-commit is turned off so that every batch from the list joins one
				// transaction, ended by the commit after the loop.
				this.conn.setAutoCommit(false);
				if (listsize != 0) {
					for (RestoreElement restoreElement : fileList) {
						recordCount++;
						// The element's devicePath goes to filepath, and getRestoreFilepath maps
						// filepath back to devicePath, so the two methods must change together.
						statement.setString(1, restoreElement.getDevicePath());
						statement.setString(2, restoreElement.getDestinationPath());
						// The status column always receives the literal "status".
						statement.setString(3, "status");
						statement.setString(4, restoreElement.getSelectedDevicePath());
						statement.addBatch();
						// Flushes the batch every 50 rows to bound its size; for 120 entries,
						// flushes happen at 50 and 100, and the remaining 20 go in the final
						// executeBatch.
						if (recordCount % 50 == 0) {
							logger.debug("Inside recordCount reach 50...");
							statement.executeBatch();
							statement.clearBatch();
						}

					}
				}

				statement.executeBatch();
				// Commit happens only after the last batch, so a failure in any batch leaves
				// nothing committed by this method.
				this.conn.commit();
				closeConnection();
				result = true;
			} catch (SQLException exception) {
				logger.error("sql exception inserting restore table..,"
						+ exception);
			}
			
			catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}finally {
				closeConnection();
			}
		}
		return result;
	}

	/**
	 * Returns null when no connection is obtained or the query throws before the list is made, an
	 * empty list when the table has no rows, and otherwise one element per row in the order the
	 * query yields them. The status column is not read. Only SQLException is caught, so a
	 * RuntimeException reaches the caller after the finally block closes the connection.
	 */
	@Override
	public synchronized List<RestoreElement> getRestoreFilepath() {

		List<RestoreElement> restoreList = null;
		String query = "select * from Restore";
		statement = null;
		ResultSet resultSet = null;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(query);
				resultSet = statement.executeQuery();
				restoreList = new ArrayList<RestoreElement>();
				if (resultSet != null) {
					while (resultSet.next()) {
						RestoreElement restoreElement = new RestoreElement();
						String filepath = resultSet
								.getString("filepath");
						String selectedDevicepath = resultSet
								.getString("selectedDevicepath");
						String restoreDestPath = resultSet
								.getString("restoreDestPath");
						restoreElement.setDevicePath(filepath);
						restoreElement.setSelectedDevicePath(selectedDevicepath);
						restoreElement.setDestinationPath(restoreDestPath);
						restoreList.add(restoreElement);
					}
				}
			} catch (SQLException exception) {
				logger.error("SQLException while selcting from backup",
						exception);
			} finally {
				if (resultSet != null) {
					try {
						resultSet.close();
					} catch (SQLException e) {
						logger.error("SQLException while closing result set for geting folders to backup"
								+ e);
					}
				}
				closeConnection();
			}
		}
		return restoreList;
	}

	/**
	 * Deletes every row and returns true even when the table was already empty; it returns false
	 * only when no connection is obtained or the delete throws.
	 */
	@Override
	public synchronized boolean clearEntireRestoreTable() {

		String query = DELETEFROM + "Restore";
		boolean result = false;
		statement = null;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(query);
				statement.execute();
				result = true;
			} catch (SQLException exception) {
				logger.error(
						"SQLException while deleting from restore table",
						exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return result;
	}

}
