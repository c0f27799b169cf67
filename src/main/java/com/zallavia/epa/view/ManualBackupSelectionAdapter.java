/*
 * Starts a manual backup when the notification view's button is clicked. It sets the backup
 * status, loads the configured folders from the backup database, then either posts a tray tooltip
 * or starts the sync. The button and label change only after startManualBackup returns.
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ManualBackupSelectionAdapter extends SelectionAdapter {

	/**
	 * Entries use NotificationView's logger name.
	 */
	private final Logger logger = LoggerFactory.getLogger(NotificationView.class);

	final NotificationView view;
	
	ManualBackupSelectionAdapter(NotificationView view) {
		super();
		this.view = view;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		logger.info("starting Manual Backup");
		// 1 marks a manually started backup
		NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_VALIDATE_PREV_BACKUP_STATUS);
		// The status is already changed at this point, so it stays changed even when no folders
		// are configured and no backup starts.
		BackUpFolderDAOImpl backUpFolderDAOImpl = new BackUpFolderDAOImpl(SettingHelper.getBackUpDbUrl());
		List<BackupFolderTO> listOfFolder = backUpFolderDAOImpl.getAllFolderToBackUpFiles();
		// With an empty list no backup starts, and the button and label stay as they were.
		if (listOfFolder.isEmpty()) {
			UIHelper.updateSystrayToolTipNotification("Zallavia Blusync","You have no folders configured for backup");
		} else {
			ManualSyncHelper.startManualBackup();
			// Disabling the button stops another click in this view from starting a second manual
			// backup.
			view.manualBackupButton.setEnabled(false);
			view.label.setText("Backup in progress");
			view.label.setFont(view.fontsManager.getMediumNormalFont());
		}
	}
}
