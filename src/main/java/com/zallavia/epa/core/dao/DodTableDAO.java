package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.FileTO;

import java.util.List;

/**
 * The Interface DodTableDAO.
 */
public interface DodTableDAO {

	/* ********* Table Create & Delete Methods ************ */

	/**
	 * Create Dod table.
	 * 
	 * @return true, if successful
	 */
	public boolean createDodTable();

	/**
	 * Drop the table
	 */
	public void dropTable();

	/* ********* Insert Methods *************** */

	/**
	 * Insert single file info to table.
	 * 
	 * @param modifiableList
	 *            the modifiable list
	 * @return true, if successful
	 */
	public boolean insertListToTable(FileTO modifiableList);

	/**
	 * Insert list to table.
	 * 
	 * @param removableDirList
	 *            the removable dir list
	 * @return true, if successful
	 */
	public boolean insertListToTable(List<FileTO> removableDirList);

	/* ********* Remove Methods *************** */
	/**
	 * This method is used to delete the entries from the table
	 * 
	 * @param columnList
	 */
	public boolean removeListFromTable(List<FileTO> columnList);

	/**
	 * This method is used to delete the entries from the table
	 * 
	 * @param column
	 * 
	 */
	public boolean removeFromTable(FileTO column);

	/* ********* Clear Methods *************** */
	/**
	 * This method is used to clear the table
	 */
	public void clearTable();

	/* ********* Retrieval Methods *************** */
	/**
	 * This method is used to select records from the table
	 * 
	 * @return
	 */
	public List<FileTO> getDodListFromTable(List<FileTO> list);
	
	/**
	 * This method is used to check if the file exists in the table
	 * 
	 * @param file
	 * @return
	 */
	public FileTO getDodFile(FileTO file);
}
