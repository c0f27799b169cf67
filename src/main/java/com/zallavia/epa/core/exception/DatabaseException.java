package com.zallavia.epa.core.exception;

import com.zallavia.epa.helper.exceptions.BaseException;

/**
 * Failure reading or writing one of the local SQLite tables. Unchecked like every BaseException.
 */
public class DatabaseException extends BaseException {

	private static final long serialVersionUID = -3391508241207344527L;

	public DatabaseException(String msg) {
		super(msg);
	}
}
