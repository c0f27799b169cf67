/*
 * Collects output from a PowerShell session, polling the stream every 3 ms rather than blocking on
 * reads, and stops at a line starting with endofvss, which is not included. call first waits
 * through startReading for any data, then joins the lines read with CRLF.
 */
package com.zallavia.epa.helper.windows;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

/**
 * Handles the output of a PowerShell interaction, after a command is executed
 * 
 */
class PowerShellCommandProcessor implements Callable {

	private static final String CRLF = "\r\n";
	private final BufferedReader reader;
	private final boolean checkTimeout;

	public PowerShellCommandProcessor(InputStream inputStream, boolean checkTimeout) {
		this.reader = new BufferedReader(new InputStreamReader(inputStream));
		this.checkTimeout = checkTimeout;
	}

	@Override
	public String call() throws IOException, InterruptedException {
		StringBuilder powerShellOutput = new StringBuilder();
		// Read PowerShell output stream.
		String line;
		// Counts only sleep time since data was last ready; 86400000 ms of silence ends the loop
		// with whatever output was gathered.
		int timeWaiting = 0;
		if(this.startReading()) {
			while (true) {
				Thread.sleep(3);
				timeWaiting = timeWaiting + 3;
				if(timeWaiting > 86400000){
					break;
				}
				if (reader.ready()) {
					timeWaiting = 0;
					if ((line = reader.readLine()) != null) {
						if(line.startsWith("endofvss")) {
							break;
						} else {
							powerShellOutput.append(line).append(CRLF);
						}
					}
				}
			}
		}
		return powerShellOutput.toString();
	}

	/**
	 * Returns true as soon as data is ready. Without checkTimeout it waits indefinitely; with it,
	 * it returns false after about 86400000 ms, and call then returns an empty string.
	 */
	private boolean startReading() throws IOException, InterruptedException {
		int timeWaiting = 0;
		do{
			if(reader.ready()){
				return true;
			}
			Thread.sleep(3);
			timeWaiting = timeWaiting + 3;
		}while(!checkTimeout || timeWaiting <= 86400000); 
		return false;
	}
}
