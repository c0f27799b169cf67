/*
 * Signals a failure during crawling as a BaseException, built either from a message alone or from
 * a message together with the throwable that caused it.
 */
package com.zallavia.epa.core.exception;

import com.zallavia.epa.helper.exceptions.BaseException;

/**
 * Failure raised while crawling, optionally keeping its cause.
 */
public class CrawlAdapterException extends BaseException {

	private static final long serialVersionUID = -2011721635591686816L;

	public CrawlAdapterException(String msg) {
		super(msg);
	}

	public CrawlAdapterException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
