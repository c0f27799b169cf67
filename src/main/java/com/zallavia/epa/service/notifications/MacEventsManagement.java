/*
 * Polls the server for pending notification actions and carries each one out in turn. Policy
 * refreshes re-pull the policy and reset its timer, backup commands start, pause or stop the
 * current backup, and a restore request fetches restore data. Log requests are gathered in the
 * static event set and three flags. Once every action is handled, a single support-log upload
 * names them all and the set is emptied.
 */
package com.zallavia.epa.service.notifications;

import com.zallavia.epa.common.service.notification.EventHandler;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.support.SupportHelper;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.alarm.ManualSyncHelper;
import com.zallavia.epa.service.backup.MacCheckBackupPolicy;
import com.zallavia.epa.service.sync.MacCheckSyncPolicy;
import com.zallavia.epa.view.RestoreManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MacEventsManagement {
  private Logger logger = LoggerFactory.getLogger(MacEventsManagement.class);
  private EventHandler eventHandler;
  /**
   * Static, so it is shared by every instance; refreshPolicyTask empties it after each upload.
   */
  public static Set<String> event = new HashSet<String>();
  private String eventlist = "";
  private boolean pullHistoricalLogs;
  private boolean pullDbLogs;
  private boolean pullSetupLogs;

  public MacEventsManagement() {
    eventHandler = new EventHandler();
  }

  public static enum eventsValues {
    PULL_AGENTLOGS,
    SYNCPOLICY_REFRESH,
    BACKUPPOLICY_REFRESH,
    STOP_BACKUP,
    START_BACKUP,
    PULL_HISTORICAL_LOGS,
    PAUSE_BACKUP,
    DATABASES,
    SETUP_LOGS,
    START_RESTORE
  };

  public void refreshPolicyTask() {
    // Reset first so the flags reflect only the actions returned by this poll.
    pullHistoricalLogs = false;
    pullDbLogs = false;
    pullSetupLogs = false;
    final List<String> events = eventHandler.checkNotificationFromServer();
    events.forEach((action) -> {
      try {
        // valueOf throws IllegalArgumentException for a name outside eventsValues, and
        // NullPointerException for null; the catch below logs it and the loop moves on to the next
        // action.
        switch (eventsValues.valueOf(action)) {
          case BACKUPPOLICY_REFRESH:
            // The action must also match the EventHandler.Actions name, ignoring case, before
            // anything runs.
            if (EventHandler.Actions.BACKUPPOLICY_REFRESH.name().equalsIgnoreCase(action)) {
              MacCheckBackupPolicy.checkGroupPolicy();
              BlusyncThreadHelper.resetBackupTimer();
            }
            break;
          case START_BACKUP:
            if (EventHandler.Actions.START_BACKUP.name().equalsIgnoreCase(action)) {
              logger.debug("Calling start backup.");
              ManualSyncHelper.startManualBackup();
            }
            break;
          case SYNCPOLICY_REFRESH:
            // Runs only when the sync-licence setting is exactly the string "true".
            if (EventHandler.Actions.SYNCPOLICY_REFRESH.name().equalsIgnoreCase(action)
                && SettingHelper.getSyncLicenced().equals("true")) {
              MacCheckSyncPolicy.pullSyncPolicy();
              BlusyncThreadHelper.resetSyncTimer();
            }
            break;
          case PAUSE_BACKUP:
            if (EventHandler.Actions.PAUSE_BACKUP.name().equalsIgnoreCase(action)
                && NotificationHelper.isBackUpStarted()) {
              logger.debug("Calling pause backup.");
              // Differs from the STOP_BACKUP call only in its second argument; both are skipped
              // when no backup is running.
              BlusyncThreadHelper.cancelCurrentBackupProcess(true, false, true);
            }
            break;
          case STOP_BACKUP:
            if (EventHandler.Actions.STOP_BACKUP.name().equalsIgnoreCase(action)
                && NotificationHelper.isBackUpStarted()) {
              logger.debug("Calling stop backup.");
              BlusyncThreadHelper.cancelCurrentBackupProcess(true, true, true);
            }
            break;
          case START_RESTORE:
            logger.debug("start restore..");
            // A restore already in progress turns this request into a no-op.
            if (NotificationHelper.isRestoreStarted()) {
              break;
            }
            logger.debug("..inside start restore.....");
            RestoreManager restoreManager = new RestoreManager();
            restoreManager.getRestoreElementfromServer();
            break;
          case PULL_HISTORICAL_LOGS:
            // PULL_HISTORICAL_LOGS, DATABASES and SETUP_LOGS each also set their flag;
            // PULL_AGENTLOGS only adds its name.
            event.add(action);
            pullHistoricalLogs = true;
            break;
          case DATABASES:
            event.add(action);
            pullDbLogs = true;
            break;
          case SETUP_LOGS:
            event.add(action);
            pullSetupLogs = true;
            break;
          case PULL_AGENTLOGS:
            event.add(action);
            break;
          default:
            logger.debug("default case");
            break;
        }
      } catch (Exception e) {
        logger.error("ERROR ", e);
      }
    });
    // For example, receiving PULL_AGENTLOGS and DATABASES yields both names comma-joined in
    // HashSet order with pullDbLogs true; the join comes before clear so the list survives for the
    // upload.
    if (event.size() > 0) {
      eventlist = StringUtils.join(event, ",");
      event.clear();
      SupportHelper.sendNewSupportLogs(SettingHelper.getCloudName(), SettingHelper.getUserName(),
          SettingHelper.getDeviceName(), true, pullHistoricalLogs, pullDbLogs, pullSetupLogs,
          eventlist);
    }
  }
}
