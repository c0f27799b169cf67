/*
 * Manages one SQLite JDBC connection per DAO object, held in the protected conn and statement
 * fields that subclasses use directly. A subclass calls one of the open methods, works through
 * conn and statement, then calls closeConnection, which closes both and frees the slot. The
 * numOfConnections counter, capped by MAX_CONNECTIONS at 1, makes every open method return false
 * while a connection from the same object is counted as open. The open methods differ in URL and
 * settings: default settings, cache, page and synchronous settings, or WAL journal mode.
 */
package com.zallavia.epa.common.dao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sqlite.SQLiteConfig;

public abstract class BaseDAO {

	private Logger logger = LoggerFactory.getLogger(BaseDAO.class);

	/**
	 * The cap is static but the counter is per instance, so separate DAO objects can each hold a
	 * connection at the same time.
	 */
	private static final int MAX_CONNECTIONS = 1;

	private int numOfConnections = 0;

	private static final String SQLITE_JDBC_DRIVERNAME = "org.sqlite.JDBC";

	private static final String SQLITE_JDBC = "jdbc:sqlite:";

	private static final String CLASSNOTFOUNDEXCEPTION = "ClassNotFoundException";

	protected Connection conn;

	protected PreparedStatement statement = null;

	protected final String connectionURL;

	
	
	public BaseDAO(String connectionURL) {
		super();
		this.connectionURL = connectionURL;
	}

	/**
	 * Opens a connection and switches the database to WAL journal mode.
	 */
	protected boolean getConnectionForWALMode() {
		boolean success = false;
		Statement sttment = null;
		if (numOfConnections < MAX_CONNECTIONS) {
			try {
				Class.forName(SQLITE_JDBC_DRIVERNAME);
				conn = DriverManager.getConnection(SQLITE_JDBC + connectionURL);
				sttment = conn.createStatement();
				// SQLite stores the WAL journal mode in the database file, so the mode lasts
				// beyond this connection.
				sttment.execute("pragma journal_mode = WAL;");
				numOfConnections++;
				success = true;
			}  catch (ClassNotFoundException e) {
				logger.error("ClassNotFoundException while geting Connection For Creating Database" + e);
				success = false;
			} catch (SQLException e) {
				logger.error("SQLException while geting Connection For Creating Database" + e);
				success = false;
				// The failure happened before the counter was incremented, so the connection is
				// closed here and conn is cleared. This leaves the object as if nothing had been
				// opened.
				if (null != conn) {
					try {
						conn.close();
					} catch (SQLException ce) {
						logger.error("SQLException while closing Connection" + ce);
					}
					conn = null;
				}
			} finally {
				if (null != sttment) {
					try {
						sttment.close();
					} catch (SQLException e) {
						logger.error("SQLException while geting Connection For Creating Database" + e);
					}
				}
			}
		}
		return success;
	}

	/**
	 * This is to be used for make connection to general database.
	 */
	protected boolean getConnectionForCreatingDatabase() {
		boolean success = false;
		if (numOfConnections < MAX_CONNECTIONS) {
			try {
				Class.forName(SQLITE_JDBC_DRIVERNAME);
				SQLiteConfig config = new SQLiteConfig();
				// Cache size 10000 pages, 4096-byte pages and NORMAL synchronous mode are passed
				// as connection properties. SQLite applies the page size only to a database file
				// that has no content yet.
				config.setDefaultCacheSize(10000);
				config.setPageSize(4096);
				config.setSynchronous(SQLiteConfig.SynchronousMode.NORMAL);
				// open a connection to the database
				conn = DriverManager.getConnection(SQLITE_JDBC + connectionURL, config.toProperties());
				numOfConnections++;
				success = true;
			} catch (ClassNotFoundException e) {
				logger.error("ClassNotFoundException while geting Connection For Creating Database" + e);
				success = false;
			} catch (SQLException e) {
				logger.error("SQLException whiel get Connection For Creating Database" + e);
				success = false;
			}
		}
		return success;

	}

	/**
	 * Uses the same settings for the given URL. connectionURL is left unchanged, so only this
	 * connection points at newConURL.
	 */
	protected boolean getConnectionForCreatingDatabase(String newConURL) {
		boolean success = false;
		if (numOfConnections < MAX_CONNECTIONS) {
			try {
				Class.forName(SQLITE_JDBC_DRIVERNAME);
				SQLiteConfig config = new SQLiteConfig();
				config.setDefaultCacheSize(10000);
				config.setPageSize(4096);
				config.setSynchronous(SQLiteConfig.SynchronousMode.NORMAL);
				conn = DriverManager.getConnection(SQLITE_JDBC + newConURL, config.toProperties());
				numOfConnections++;
				success = true;
			} catch (ClassNotFoundException e) {
				logger.error(CLASSNOTFOUNDEXCEPTION + e);
				success = false;
			} catch (SQLException e) {
				logger.error("SQLException while geting Connection For Creating Database(x)" + e);
				success = false;
			}
		}
		return success;

	}

	protected boolean getConnection() {
		boolean success = false;
		if (numOfConnections < MAX_CONNECTIONS) {
			try {
				Class.forName(SQLITE_JDBC_DRIVERNAME);
				conn = DriverManager.getConnection(SQLITE_JDBC + connectionURL);
				numOfConnections++;
				success = true;
			} catch (ClassNotFoundException e) {
				logger.error(CLASSNOTFOUNDEXCEPTION + e);
				success = false;
			} catch (Exception e) {
				logger.error("SQLException while geting Connection" + e);
				success = false;
			}
		}
		return success;
	}

	protected boolean getConnection(String newConURL) {
		boolean success = false;
		if (numOfConnections < MAX_CONNECTIONS) {
			try {
				Class.forName(SQLITE_JDBC_DRIVERNAME);
				conn = DriverManager.getConnection(SQLITE_JDBC + newConURL);
				numOfConnections++;
				success = true;
			} catch (ClassNotFoundException e) {
				logger.error(CLASSNOTFOUNDEXCEPTION + e);
				success = false;
			} catch (SQLException e) {
				logger.error("SQLException while geting Connection with new url" + e);
				success = false;
			}
		}
		return success;
	}

	protected void closeConnection() {
		// The counter is decremented first and stays at zero or above, so a close without a
		// matching open leaves it at 0.
		if (numOfConnections > 0) {
			numOfConnections--;
		}
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
				logger.error("SQLException " + e);
				logger.error("Exception", e);
			} finally {
				// Clearing the field in finally means the next open starts without a stale
				// statement, even when close throws.
				statement = null;
			}
		}
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				logger.error("SQLException while closing Connection" + e);
			} finally {
				conn = null;
			}
		}
	}

}
