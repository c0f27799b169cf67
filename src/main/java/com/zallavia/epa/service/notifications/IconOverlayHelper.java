/*
 * Starts a native directory listener: the static block loads a native library from the
 * installation directory when the class loads. startDirectoryListener then launches the native
 * startProcess on a new daemon thread, so each call starts another listener thread and returns at
 * once.
 */
package com.zallavia.epa.service.notifications;

import com.zallavia.epa.common.service.settings.SettingHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IconOverlayHelper {

	private static Logger logger = LoggerFactory.getLogger(IconOverlayHelper.class);
	
	static{
		try
		{
			// Load dll
			System.load(SettingHelper.getInstallationDir() + "\\lib\\shell32\\parabludl.dll");
			logger.debug("System.load executed for directory listener");
		} catch(UnsatisfiedLinkError e)
		{
			// Loading errors are only logged; startProcess then throws UnsatisfiedLinkError inside
			// the thread, where it is caught and logged.
			logger.debug("Error during directory listener: ", e);
		}
	}

	private native void startProcess();
	
	public void startDirectoryListener()
	{
		// Run the native directory listener on a daemon thread
		Runnable runnable = ()-> {
			try
			{
				logger.debug("Trying to start process for directory listener");
				startProcess();
			} catch(Exception e)
			{
				logger.debug("Exception during directory listener: ", e);
			}catch (UnsatisfiedLinkError e) {
				logger.debug("UnsatisfiedLink error during directory listener: ", e);
			} 
		};
		Thread directoryListenerThread = new Thread(runnable);
		// As a daemon, the listener thread ends with the JVM rather than holding it open.
		directoryListenerThread.setDaemon(true);
		directoryListenerThread.start();
	}
}
