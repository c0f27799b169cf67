/*
 * Triggers a native directory refresh: a static block loads a native library from the installation
 * directory's Windows path when the class loads. refreshDirectory then runs the native
 * startProcess on a new daemon thread on each call and returns at once.
 */
package com.zallavia.epa.service.notifications;

import com.zallavia.epa.common.service.settings.SettingHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DirectoryRefreshHelper {
	
	private static Logger logger = LoggerFactory.getLogger(DirectoryRefreshHelper.class);
	
	static{
		try
		{
			// Load dll
			System.load(SettingHelper.getInstallationDir() + "\\lib\\shell32\\parabludlr.dll");
			logger.debug("System.load executed for directory refresh");
		} catch(UnsatisfiedLinkError e)
		{
			// A load failure is only logged, so the class still loads and a later startProcess
			// call fails with UnsatisfiedLinkError, which the worker thread catches.
			logger.debug("Error during directory refresh: ", e);
		}
	}

	private native void startProcess();
	
	public void refreshDirectory()
	{
		// Run the native refresh on a daemon thread
		Runnable runnable = ()-> {
			try
			{
				startProcess();
			} catch(Exception e)
			{
				logger.debug("Exception during directory refresh: ", e);
			}catch (UnsatisfiedLinkError e) {
				logger.debug("UnsatisfiedLink error during directory refresh: ", e);
			} 
		};
		Thread refreshDirectoryThread = new Thread(runnable);
		// A daemon thread does not keep the JVM alive, so a long native call cannot hold up
		// shutdown.
		refreshDirectoryThread.setDaemon(true);
		refreshDirectoryThread.start();
	}

}
