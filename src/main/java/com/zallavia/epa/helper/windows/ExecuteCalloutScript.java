/*
 * Builds a command line from the scripts folder, a script name, optional environment pairs and
 * arguments, and runs it in a PowerShell session opened for each call. Success is judged from the
 * exit value returned when that session closes. The session is held in a static field shared by
 * both executeScript overloads and terminateScripts, so terminateScripts acts on whichever session
 * was opened most recently.
 */
package com.zallavia.epa.helper.windows;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.constant.StringLiterals;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Executes callout scripts from the scripts folder through a PowerShell
 * session.
 * 
 */
public class ExecuteCalloutScript {
	private static Logger logger = LoggerFactory.getLogger(ExecuteCalloutScript.class);
	/**
	 * Overwritten by every executeScript call and still set after the session is closed;
	 * terminateScripts reads it.
	 */
	private static PowerShell powerShell;

	private ExecuteCalloutScript() {

	}

	/**
	 * Returns true only when the session closes with exit value 0; the response error flag is only
	 * logged and never changes the result. Returns false at once if PowerShell is unavailable, and
	 * the finally block still closes the field if it is set.
	 */
	public static boolean executeScript(String name,List<String>arguments) {
		int exitVal = 0;
		StringBuilder command = new StringBuilder(SettingHelper.getZallaviaScriptsFolder()).append(StringLiterals.FILE_SEPARATOR).append(name);
		if(arguments!= null){
			for(String args: arguments){
				command.append(" ").append(args);
			}
		}
		logger.debug(new StringBuilder("command  >>>>  ").append(command).toString());
		try {
			
			powerShell = PowerShell.openSession();
			PowerShellResponse response = powerShell.executeCommand(command.toString());
			logger.debug(new StringBuilder("Response:").append(response.isError()).append(" Output").append(response.getCommandOutput()).toString());
			if(response.isError()) {
				logger.debug("Error executing script");
			} else {
				logger.debug("Executed script ");
			}
		} catch (PowerShellNotAvailableException e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(new StringBuilder("power shell not available exception").append(e.getMessage()).toString());
			return false;
		} finally{
			// Closing without force yields the exit value; when the field is null no close happens
			// and exitVal stays 0, so the method returns true.
			if(powerShell != null){
				exitVal = powerShell.close(false);
			}
			logger.debug(new StringBuilder("Exiit value of script ").append(exitVal).toString());
		}
		if(exitVal==0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Same flow as the two-argument overload, except that env entries are placed on the command
	 * line before the arguments.
	 */
	public static boolean executeScript(String name,List<String>arguments,Map<String,String> env) {
		int exitVal = 0;
		StringBuilder command = new StringBuilder(SettingHelper.getZallaviaScriptsFolder()).append(StringLiterals.FILE_SEPARATOR).append(name);
		// Each entry adds its key and its value as two separate tokens, e.g. name run.ps1, env
		// {MODE=fast} and args [x] give <folder><sep>run.ps1 MODE fast x.
		if(!env.isEmpty()){
			for(Map.Entry<String, String> entry : env.entrySet()) {
				command.append(" ").append(entry.getKey());
				command.append(" ").append(entry.getValue());
			}
			
		}
		if(arguments!= null){
			for(String args: arguments){
				command.append(" ").append(args);
			}
		}
		logger.debug(new StringBuilder("command  >>>>  ").append(command).toString());
		try {
			
			powerShell = PowerShell.openSession();
			PowerShellResponse response = powerShell.executeCommand(command.toString());
			logger.debug(new StringBuilder("Response:").append(response.isError()).append(" Output").append(response.getCommandOutput()).toString());
			if(response.isError()) {
				logger.debug("Error executing script");
			} else {
				logger.debug("Executed script ");
			}
		} catch (PowerShellNotAvailableException e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(new StringBuilder("power shell not available Exception").append( e.getMessage()).toString());
			return false;
		} finally{
			if(powerShell != null){
				exitVal = powerShell.close(false);
			}
			logger.debug(new StringBuilder("Exiit value of script ").append(exitVal).toString());
		}
		if(exitVal==0) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void terminateScripts(){
		try {
			// Closes the last opened session with the force flag set; any exception, including one
			// from an unset field, is logged and not rethrown.
			powerShell.close(true);
		} catch (Exception e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(new StringBuilder("Exception").append(e.getMessage()).toString());
		}
	}
}
