package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The root element and every inline entry share the name "sqlBackupFoldersList", so the XML nests
 * elements of the same name. Both names must change together.
 */
@Root(name = "sqlBackupFoldersList")
public class SqlBackupFolderElement {

	/** The sql backup folder path element. */
	@ElementList(name = "sqlBackupFoldersList", inline = true, type = SqlBackupFolderPathElement.class, required = false)
	private List<SqlBackupFolderPathElement> sqlBackupFoldrFolderPathElement = new ArrayList<>();

	/**
	 * Gets the sql backup folder path element.
	 *
	 * @return the sql backup folder path element
	 */
	public List<SqlBackupFolderPathElement> getSqlBackupFoldrFolderPathElement() {
		return sqlBackupFoldrFolderPathElement;
	}

	/**
	 * Sets the sql backup folder path element.
	 *
	 * @param sqlBackupFoldrFolderPathElement the new sql backup folder path
	 *                                            element
	 */
	public void setSqlBackupFoldrFolderPathElement(
			List<SqlBackupFolderPathElement> sqlBackupFoldrFolderPathElement) {
		this.sqlBackupFoldrFolderPathElement = sqlBackupFoldrFolderPathElement;
	}

}
