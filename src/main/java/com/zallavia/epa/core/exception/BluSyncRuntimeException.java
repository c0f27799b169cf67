/*
 * Unchecked exception carrying only a message, with no cause attached.
 */
package com.zallavia.epa.core.exception;

public class BluSyncRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 6569305825226838291L;

	public BluSyncRuntimeException(String msg) {
		super(msg);
	}
}
