/*
 * Upload thread used by the Windows resend job: it hands the connection settings and backup list
 * to the multi-threaded resend upload base class and sends tray tooltips to the UI helper. The
 * backupDBUrl argument is not forwarded; the keystore path from settings is passed in that
 * position.
 */
package com.zallavia.epa.service.backup;

import com.zallavia.epa.common.service.backup.MultiThreadResendFilesUpload;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.notifications.UIHelper;

import java.util.List;

public class WindowsResendFilesUploadJob extends MultiThreadResendFilesUpload {
	

	public WindowsResendFilesUploadJob(String iP, Integer port, String cn, String token, String backupDBUrl,
			List<BackupTO> backupList) {
		super(iP, port, cn, token, SettingHelper.getKeystorePath(), backupList);
	}

	/**
	 * call to update tool tips
	 */
	@Override
	public void updateSystrayToolTipNotification(String cloudDiskspaceFullTextTooltip,
			String cloudDiskspaceFullMessageTooltip) {
		UIHelper.updateSystrayToolTipNotification(cloudDiskspaceFullTextTooltip, cloudDiskspaceFullMessageTooltip);
		
	}
	
	/** Cancel the current Backup */
	@Override
	public void pauseBackup(boolean isManualStop) {
		// Ignores isManualStop and always cancels the running backup process with all three flags
		// false.
		BlusyncThreadHelper.cancelCurrentBackupProcess(false, false, false);
	}
	

}
