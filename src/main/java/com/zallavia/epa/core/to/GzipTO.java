package com.zallavia.epa.core.to;

/**
 * Status code and raw body of a server answer that is read as bytes (gzip crawl lists).
 */
public class GzipTO {

	private byte[] response;
	private int responseCode;

	public byte[] getResponse() {
		return response;
	}

	public void setResponse(byte[] response) {
		this.response = response;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
}
