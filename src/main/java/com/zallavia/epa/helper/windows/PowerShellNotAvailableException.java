package com.zallavia.epa.helper.windows;

/**
 * Thrown when no PowerShell process can be started on this machine.
 */
public class PowerShellNotAvailableException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PowerShellNotAvailableException(String message) {
		super(message);
	}
}
