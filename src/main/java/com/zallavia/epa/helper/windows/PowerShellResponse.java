/*
 * Immutable pair of command output text and an error flag; the package-private constructor limits
 * creation to code in the same package.
 */
package com.zallavia.epa.helper.windows;

public class PowerShellResponse {

    private final boolean	error;
    private final String	commandOutput;

    PowerShellResponse(boolean isError, String commandOutput) {
        this.error = isError;
        this.commandOutput = commandOutput;
    }

    public boolean isError() {
        return error;
    }

    public String getCommandOutput() {
        return commandOutput;
    }
}
