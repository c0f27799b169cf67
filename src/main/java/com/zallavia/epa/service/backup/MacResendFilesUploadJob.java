/*
 * Mac upload thread for resending files. It forwards tooltip updates to UIHelper and pauses by
 * cancelling the current backup process through BlusyncThreadHelper.
 */
package com.zallavia.epa.service.backup;

import com.zallavia.epa.common.service.backup.MultiThreadResendFilesUpload;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.notifications.UIHelper;

import java.util.List;

public class MacResendFilesUploadJob extends MultiThreadResendFilesUpload {

	public MacResendFilesUploadJob(String iP, Integer port, String cn,
			String token, String backupDBUrl, List<BackupTO> backupList) {
		// The backupDBUrl argument is not passed on; the parent receives the keystore path read
		// from settings in its place.
		super(iP, port, cn, token,  SettingHelper.getKeystorePath(), backupList);
	}

	@Override 
	public void updateSystrayToolTipNotification(String cloudDiskspaceFullTextTooltip,
			String cloudDiskspaceFullMessageTooltip) {
		UIHelper.updateSystrayToolTipNotification(cloudDiskspaceFullTextTooltip,
				cloudDiskspaceFullMessageTooltip);
	}

	@Override
	public void pauseBackup(boolean isManualStop) {
		 	BlusyncThreadHelper.cancelCurrentBackupProcess(false,false,false);
	}

}
