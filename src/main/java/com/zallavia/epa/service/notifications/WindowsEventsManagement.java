/*
 * Fetches pending events from the server and dispatches each by name. Policy events re-pull a
 * policy and reset its timer, and backup events start, stop or pause the current backup. Restore
 * events start a restore unless one is already running. Log-request events go into a shared set,
 * and after the loop one support-log upload is sent with flags for historical, database and setup
 * logs plus the joined event names.
 */
package com.zallavia.epa.service.notifications;

import com.zallavia.epa.common.service.notification.EventHandler;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.support.SupportHelper;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.alarm.ManualSyncHelper;
import com.zallavia.epa.service.backup.WindowsCheckBackupPolicy;
import com.zallavia.epa.service.backup.WindowsCheckSyncPolicy;
import com.zallavia.epa.view.RestoreManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WindowsEventsManagement {
	private Logger logger = LoggerFactory.getLogger(WindowsEventsManagement.class);
	private EventHandler eventHandler;
	/**
	 * Static and shared by every instance. Repeated names collapse to one entry, and it is cleared
	 * before each upload.
	 */
	public static Set<String> event =new HashSet<>();
	private String eventlist="";
	private boolean pullHistoricalLogs;
	private boolean pullDbLogs;
	private boolean pullSetupLogs;

	public WindowsEventsManagement() {
		eventHandler = new EventHandler();
	}

	public enum eventsValues {
		PULL_AGENTLOGS, SYNCPOLICY_REFRESH, BACKUPPOLICY_REFRESH, STOP_BACKUP, START_BACKUP, PULL_HISTORICAL_LOGS, PAUSE_BACKUP, DATABASES, SETUP_LOGS, START_RESTORE
	}

	public void refreshPolicyTask() {
		// The flags are reset on every call so a request from an earlier poll is not sent again.
		pullHistoricalLogs = false;
		pullDbLogs = false;
		pullSetupLogs = false;
		List<String> events = eventHandler.checkNotificationFromServer();

		events.forEach(action -> {
			try {
				// valueOf throws for a name outside the enum. That exception is caught below and
				// logged, and the remaining events are still processed.
				switch (eventsValues.valueOf(action)) {
				case PULL_AGENTLOGS:
					event.add(action);
					break;
				case SYNCPOLICY_REFRESH:
					if (EventHandler.Actions.SYNCPOLICY_REFRESH.name().equalsIgnoreCase(action)
							&& SettingHelper.getSyncLicenced().equals("true")) {
						WindowsCheckSyncPolicy.pullSyncPolicy();
						BlusyncThreadHelper.resetSyncTimer();
					}
					break;
				case BACKUPPOLICY_REFRESH:
					if (EventHandler.Actions.BACKUPPOLICY_REFRESH.name().equalsIgnoreCase(action)) {
						WindowsCheckBackupPolicy.checkGroupPolicy();
						BlusyncThreadHelper.resetBackupTimer();
						BlusyncThreadHelper.validateDomainCheck();
					}
					break;
				case STOP_BACKUP:
					if (EventHandler.Actions.STOP_BACKUP.name().equalsIgnoreCase(action)
							&& NotificationHelper.isBackUpStarted()) {
						logger.debug("Calling stop backup.");
						BlusyncThreadHelper.cancelCurrentBackupProcess(true, true, true);
					}
					break;
				case START_BACKUP:
					if (EventHandler.Actions.START_BACKUP.name().equalsIgnoreCase(action)) {
						logger.debug("Calling start backup.");
						ManualSyncHelper.startManualBackup();
					}
					break;
				case PULL_HISTORICAL_LOGS:
					event.add(action);
					pullHistoricalLogs = true;
					break;
				case PAUSE_BACKUP:
					if (EventHandler.Actions.PAUSE_BACKUP.name().equalsIgnoreCase(action)
							&& NotificationHelper.isBackUpStarted()) {
						logger.debug("Calling pause backup.");
						// Differs from the stop call only in its second argument, false here and
						// true for STOP_BACKUP.
						BlusyncThreadHelper.cancelCurrentBackupProcess(true, false, true);
					}
					break;
				case DATABASES:
					event.add(action);
					pullDbLogs = true;
					break;
				case SETUP_LOGS:
					event.add(action);
					pullSetupLogs = true;
					break;
				case START_RESTORE:
					logger.debug("start restore..");
					if (!NotificationHelper.isRestoreStarted()) {
						logger.debug("..inside start restore.....");
						RestoreManager restoreManager = new RestoreManager();
						restoreManager.getRestoreElementfromServer();	
					}
					break;
				default:
					logger.debug("default case");
					break;
				}
	
			}catch (Exception e) {
				logger.error("ERROR ", e);	
			}
		});
		if (event.size() > 0) {
			// The order follows HashSet iteration and is not fixed; for example, a result can be
			// "DATABASES,PULL_AGENTLOGS".
			eventlist = StringUtils.join(event, ",");
			
			event.clear();
			SupportHelper.sendNewSupportLogs(SettingHelper.getCloudName(), SettingHelper.getUserName(),
					SettingHelper.getDeviceName(), true, pullHistoricalLogs, pullDbLogs, pullSetupLogs, eventlist);

		}
	}
}
