/*
 * Implements DodTableDAO without any database work. Every insert, remove and create method returns
 * false, and clearTable and dropTable do nothing. The two getters return the list and fileTo
 * fields.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.dao.DodTableDAO;
import com.zallavia.epa.core.to.FileTO;

import java.util.List;

/**
 * 
 * This class implements DODTableDao methods implementation
 *
 */
public class DodTableImpl extends BaseDAO implements DodTableDAO {

	/**
	 * Neither field is assigned after this, so both getters return null.
	 */
	private List<FileTO> list = null;
	private FileTO fileTo = null;

	public DodTableImpl(String url) {
		super(url);
	}

	@Override
	public boolean insertListToTable(FileTO file) {
		return false;

	}

	@Override
	public void clearTable() {

	}

	@Override
	public boolean createDodTable() {
		return false;
	}

	@Override
	public void dropTable() {

	}

	@Override
	public List<FileTO> getDodListFromTable(List<FileTO> fileList) {
		return list;

	}

	@Override
	public boolean insertListToTable(List<FileTO> fileList) {
		return false;
	}

	@Override
	public boolean removeListFromTable(List<FileTO> fileList) {
		return false;
	}

	@Override
	public FileTO getDodFile(FileTO file) {
		return fileTo;
	}

	@Override
	public boolean removeFromTable(FileTO file) {
		return false;
	}
}
