package com.zallavia.epa.helper.windows;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A PowerShell session: one powershell.exe process that reads commands from its standard input.
 * Each command is followed by an echo of the end marker, and PowerShellCommandProcessor reads the
 * output up to that marker. Error output is merged into the command output.
 */
public class PowerShell {
	private static Logger logger = LoggerFactory.getLogger(PowerShell.class);
	private static final String END_MARKER = "endofvss";

	private final Process process;
	private final PrintWriter commandWriter;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private PowerShell(Process process) {
		this.process = process;
		this.commandWriter = new PrintWriter(new OutputStreamWriter(process.getOutputStream()), true);
	}

	/**
	 * Starts powershell.exe reading commands from standard input.
	 */
	public static PowerShell openSession() throws PowerShellNotAvailableException {
		ProcessBuilder builder = new ProcessBuilder("powershell.exe", "-NoProfile", "-NonInteractive", "-Command", "-");
		builder.redirectErrorStream(true);
		try {
			return new PowerShell(builder.start());
		} catch (IOException e) {
			throw new PowerShellNotAvailableException("Cannot start powershell.exe: " + e.getMessage());
		}
	}

	/**
	 * Runs one command and waits for its output. The response is an error when the output could
	 * not be read.
	 */
	public PowerShellResponse executeCommand(String command) {
		commandWriter.println(command);
		commandWriter.println("echo " + END_MARKER);
		Future<String> result = executor.submit(new PowerShellCommandProcessor(process.getInputStream(), false));
		try {
			return new PowerShellResponse(false, result.get());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return new PowerShellResponse(true, e.toString());
		} catch (ExecutionException e) {
			logger.error("Error reading PowerShell output" + e.getMessage());
			return new PowerShellResponse(true, e.getCause().toString());
		}
	}

	/**
	 * Ends the session: with force the process is killed, otherwise it is told to exit and
	 * awaited.
	 *
	 * @return the exit value of powershell.exe
	 */
	public int close(boolean force) {
		executor.shutdownNow();
		if (force) {
			process.destroyForcibly();
		} else {
			commandWriter.println("exit");
			commandWriter.close();
		}
		try {
			return process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			process.destroyForcibly();
			return -1;
		}
	}
}
