/*
 * Signals a general endpoint failure as a BaseException, built either from a message alone or from
 * a message together with the underlying throwable it wraps.
 */
package com.zallavia.epa.core.exception;

import com.zallavia.epa.helper.exceptions.BaseException;

/**
 * General endpoint failure, optionally keeping its underlying cause.
 */
public class EndpointGeneralException extends BaseException {

	private static final long serialVersionUID = -2011721635591686816L;

	public EndpointGeneralException(String msg) {
		super(msg);
	}

	public EndpointGeneralException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
