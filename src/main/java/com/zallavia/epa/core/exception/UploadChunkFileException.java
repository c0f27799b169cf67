/*
 * Signals a failed chunk upload. Neither constructor sets the numeric status, so it reads 0 until
 * setErrorStatus is called.
 */
package com.zallavia.epa.core.exception;

import com.zallavia.epa.helper.exceptions.BaseException;

public class UploadChunkFileException extends BaseException {

	private static final long serialVersionUID = -2011721635591686816L;
	private int errorStatus = 0;
	public UploadChunkFileException(String response) {
		super(response);
	}

	public UploadChunkFileException(String msg, Throwable cause) {
		super(msg, cause);
	
	}

	public int getErrorStatus() {
		return errorStatus;
	}

	public void setErrorStatus(int errorStatus) {
		this.errorStatus = errorStatus;
	}
}
