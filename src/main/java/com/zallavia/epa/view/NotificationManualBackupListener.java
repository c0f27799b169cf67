/*
 * Starts a manual backup from the notification view. It sets the backup status, then loads every
 * backup folder from the backup database. With none configured it only shows a tray tooltip
 * message; otherwise it starts the backup and switches the view to an in-progress state.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.service.alarm.ManualSyncHelper;
import com.zallavia.epa.service.notifications.UIHelper;

import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NotificationManualBackupListener extends SelectionAdapter
{

    public void widgetSelected(SelectionEvent e)
    {
        notificationView.logger.info("starting Manual Backup");
        // The status is set before the folder check, so it changes even when the list is empty and
        // no backup starts.
        NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_VALIDATE_PREV_BACKUP_STATUS);
        BackUpFolderDAOImpl backUpFolderDAOImpl = new BackUpFolderDAOImpl(SettingHelper.getBackUpDbUrl());
        List<BackupFolderTO> listOfFolder = backUpFolderDAOImpl.getAllFolderToBackUpFiles();
        // An empty list leaves the button enabled and the status label untouched.
        if (listOfFolder.isEmpty())
            UIHelper.updateSystrayToolTipNotification("ZallaVia Blusync", "You have no folders configured for backup");
        else
        {
            ManualSyncHelper.startManualBackup();
            // The button stays disabled from here on; this listener never enables it again.
            notificationView.manualBackupButton.setEnabled(false);
            notificationView.backupStatusLabel.setText("Backup in progress");
            notificationView.backupStatusLabel.setFont(notificationView.fontsManager.getMediumNormalFont());
        }
    }

    final NotificationView notificationView;

    NotificationManualBackupListener(NotificationView notificationView)
    {
        this.notificationView = notificationView;
    }
}
