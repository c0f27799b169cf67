package com.zallavia.epa.to;

/**
 * Result of mapping a network drive: whether it succeeded and the message to show when it did not.
 */
public class NetworkDriveTo {

	private String errorMessage;
	private boolean status;

	public NetworkDriveTo(String errorMessage, boolean status) {
		this.errorMessage = errorMessage;
		this.status = status;
	}

	public boolean isStatus() {
		return status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
