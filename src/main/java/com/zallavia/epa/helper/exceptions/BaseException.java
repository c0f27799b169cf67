package com.zallavia.epa.helper.exceptions;

/**
 * Base of the endpoint's own exceptions. Unchecked, so adapters and jobs throw it and its
 * subclasses without a throws clause.
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 4410264553418862081L;

	public BaseException(String msg) {
		super(msg);
	}

	public BaseException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
