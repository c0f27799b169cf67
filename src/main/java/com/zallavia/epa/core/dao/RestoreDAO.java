package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.element.RestoreElement;

import java.util.List;

/** The Interface RestoreDAO.
 *
 */
public interface RestoreDAO  {

	/** Creates the restore db.
	 *
	 * @return true, if successful
	 */
	public boolean createRestoreTable();

	/** Insert into restore table.
	 *
	 * @param elementList the element list
	 * @return true, if successful
	 */
	public boolean insertIntoRestoreTable(List<RestoreElement> elementList);
	
	/** Gets the restore filepath.
	 *
	 * @return the restore filepath
	 */
	public List<RestoreElement> getRestoreFilepath();
	
	/** Clear entire restore table.
	 *
	 * @return true, if successful
	 */
	public boolean clearEntireRestoreTable();

}
