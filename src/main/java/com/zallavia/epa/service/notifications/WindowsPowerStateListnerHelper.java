/*
 * Listens for system power and taskbar events and turns each callback into an application action.
 * startPowerEventListner creates a Listener kept in a static field, gives it the id of the
 * registered "TaskbarCreated" window message, and adds callbacks: resume resets the backup timer,
 * taskbarCreated relaunches the tray icon, and suspend only logs.
 */
package com.zallavia.epa.service.notifications;

import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.view.SystemTrayUI;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WindowsPowerStateListnerHelper {

	private static Logger logger = LoggerFactory
			.getLogger(WindowsPowerStateListnerHelper.class);

	/**
	 * Shared by the suspend and resume callbacks to number their log lines.
	 */
	static volatile int count = 0;
	private static Listener listner;

	private WindowsPowerStateListnerHelper() {

	}

	public static void startPowerEventListner() {

		listner = new Listener();
		logger.debug("Starting power state listner" + new Date());
		Listener.setS_uTaskbarRestart(Listener
				.registerWindowMessage("TaskbarCreated"));

		listner.addPowerStateListener(new PowerStateListener() {

			@Override
			public void suspend() {
				logger.debug(count++ + " suspend1 called at " + new Date());
			}

			@Override
			public void resume() {
				logger.debug(count++ + " Resume called at " + new Date()
						+ ". So reset the backup timer");
				BlusyncThreadHelper.resetBackupTimer();
			}

			@Override
			public void taskbarCreated() {
				logger.debug("Task bar has been created so relaunch the systray icon new..");
				SystemTrayUI.getSystemtrayInstance().relaunchSystemTray();
			}

		});
	}

}
