/*
 * Manages the Restore table, a list of files queued for restore. Each row holds a device path,
 * destination path, selected device path and a status column. The table is created, filled in
 * batches, read back as RestoreElement objects and emptied. Each method takes a connection from
 * BaseDAO, uses the inherited statement field and closes the connection in finally. The methods
 * are synchronized, so calls on one instance don't overlap on that state. Errors are logged, and
 * the method returns false or null instead of throwing.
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

public class RestoreDAOImpl extends BaseDAO implements RestoreDAO {

	private Logger logger = LoggerFactory.getLogger(RestoreDAOImpl.class);

	private final static String DELETEFROM = "delete from ";

	public RestoreDAOImpl(String URL) {
		super(URL);
	}

	@Override
	public synchronized boolean createRestoreTable() {
		String query = null;
		boolean success = false;
		statement = null;
		query = BluSyncSQLConstants.createRestoreTable();
		if (getConnection()) {
			try {
				statement = conn.prepareStatement(query);
				statement.execute();
				success = true;
			} catch (SQLException exception) {
				exception.printStackTrace();
				logger.error("sql exception creating restore  table.." + exception);
			} catch(RuntimeException e){
				logger.error("Runtime Exception...",e);
			}
			finally {
				this.closeConnection();
			}
		}
		return success;
	}

	/**
	 * Auto-commit is turned off and every row is committed once at the end. The batch is flushed
	 * each time 50 rows accumulate, and the remainder is flushed before the commit. Example: 120
	 * elements run as batches of 50, 50 and then 20. An empty list commits nothing and still
	 * returns true. fileList must be non-null, because size() is called before the try.
	 */
	@Override
	public synchronized boolean insertIntoRestoreTable(List<RestoreElement> fileList) {
		String query = null;
		boolean success = false;
		statement = null;
		query = "insert into Restore(filepath,restoreDestPath,status,selectedDevicepath) values(?,?,?,?);";
		int recordCount=0;
		int listsize=fileList.size();

		if (getConnection()) {
			try {
				statement = conn.prepareStatement(query);
				this.conn.setAutoCommit(false);
				if(listsize!=0) {
				for (RestoreElement restoreElement : fileList) {
					recordCount++;
					statement.setString(1, restoreElement.getDevicePath());
					statement.setString(2, restoreElement.getDestinationPath());
					// The status column always receives the literal "status"; getRestoreFilepath
					// does not read it back.
					statement.setString(3, "status");
					statement.setString(4, restoreElement.getSelectedDevicePath());
					statement.addBatch();
					if(recordCount == 50){
						logger.debug("Inside recordCount reach 50...");
						statement.executeBatch();
						recordCount = 0;
						statement.clearBatch();
					}
				}
				}
				statement.executeBatch();
				this.conn.commit();
				this.closeConnection();
				success = true;
			} catch (SQLException exception) {
				logger.error("sql exception inserting restore table..," + exception);
			} catch(RuntimeException e){
				logger.error("Runtime Exception...",e);
			}
			finally {
				this.closeConnection();
			}
		}
		return success;
	}

	/**
	 * Returns one RestoreElement per row, with device path, selected device path and destination
	 * path filled. An empty table gives an empty list. The result is null when no connection is
	 * obtained or the query fails before the list is created.
	 */
	@Override
	public synchronized List<RestoreElement> getRestoreFilepath() {
		String query = null;
		List<RestoreElement> files = null;
		query = "select * from Restore";
		statement = null;
		ResultSet resultSet = null;

		if (getConnection()) {
			try {
				statement = conn.prepareStatement(query);
				resultSet = statement.executeQuery();
				files = new ArrayList<RestoreElement>();
				if (resultSet != null) {
					while (resultSet.next()) {
						RestoreElement element = new RestoreElement();
						String filePath = resultSet.getString("filepath");
						String selectedDevicePath = resultSet.getString("selectedDevicepath");
						String destPath = resultSet.getString("restoreDestPath");
						element.setDevicePath(filePath);
						element.setSelectedDevicePath(selectedDevicePath);
						element.setDestinationPath(destPath);
						files.add(element);
					}
				}
			} catch (SQLException exception) {
				logger.error("SQLException while selcting from backup", exception);
			} finally {
				if (resultSet != null)
					try {
						resultSet.close();
					} catch (SQLException e) {
						logger.error("SQLException while closing result set for geting folders to backup" + e);
					}
				this.closeConnection();
			}
		}
		return files;
	}

	/**
	 * Deletes every row but keeps the table, so insertIntoRestoreTable can refill it without
	 * calling createRestoreTable again.
	 */
	@Override
	public synchronized boolean clearEntireRestoreTable() {
		String query = null;
		boolean success = false;
		statement = null;
		query = DELETEFROM + "Restore";

		if (getConnection()) {
			try {
				statement = conn.prepareStatement(query);
				statement.execute();
				success = true;
			} catch (SQLException exception) {
				logger.error("SQLException while deleting from restore table", exception);

			} catch(RuntimeException e){
				logger.error("Runtime Exception...",e);
			}
			finally {
				this.closeConnection();
			}
		}
		return success;
	}

}
