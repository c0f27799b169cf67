/*
 * Windows backup upload job that reuses the shared multithreaded uploader and supplies its
 * platform hooks: cloud-disk-full tooltip text goes to the system tray, and a pause request
 * cancels the current backup process.
 */
package com.zallavia.epa.service.backup;

import com.zallavia.epa.common.service.backup.MultiThreadBackupUpload;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.DedupTO;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.notifications.UIHelper;

import java.util.Set;

public class WindowsBackupUploadJob extends MultiThreadBackupUpload {

	public WindowsBackupUploadJob(String iP, Integer port, String cn,
			String token, String backupDBUrl, Set<DedupTO> dedupTOs,
			boolean restart, long restartId,String backupType) {
		// backupDBUrl is not forwarded; the superclass receives the keystore path from settings in
		// that position.
		super(iP, port, cn, token, SettingHelper.getKeystorePath(), dedupTOs,
				restart, restartId,backupType);
	}

	@Override
	public void updateSystrayToolTipNotification(
			String cloudDiskspaceFullTextTooltip,
			String cloudDiskspaceFullMessageTooltip) {
		
		UIHelper.updateSystrayToolTipNotification(
				cloudDiskspaceFullTextTooltip, cloudDiskspaceFullMessageTooltip);
		
	}

	@Override
	public void pauseBackup(boolean isManualStop) {

		// isManualStop is not used; every pause cancels the current backup with all three flags
		// false.
		BlusyncThreadHelper.cancelCurrentBackupProcess(false, false, false);
		
	}

}
