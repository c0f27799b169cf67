/*
 * Windows variant of the multi-threaded upload job. It passes its arguments to
 * MultiThreadSyncUploadJob with the keystore path from SettingHelper added, shows tooltip
 * notifications in the system tray through UIHelper, and sends pause requests to
 * BlusyncThreadHelper.
 */
package com.zallavia.epa.service.sync;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.sync.MultiThreadSyncUploadJob;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.notifications.UIHelper;

public class WindowsSyncUploadJob extends MultiThreadSyncUploadJob {

	public WindowsSyncUploadJob(String ipAddress, Integer port,
			String cloudName, String setImageTablePath, String deviceUserPath,
			String currentImageTablePath, String baseURlForImageTables,
			String currentImageTableName, String token, GatewayTO gatewayTo,
			String crawlTimestamp) {
		super(ipAddress, port, cloudName, setImageTablePath, deviceUserPath,
				currentImageTablePath, baseURlForImageTables,
				currentImageTableName, token, SettingHelper.getKeystorePath(),
				gatewayTo, crawlTimestamp);
	}

	@Override
	public void updateSystrayToolTipNotification(String cloudDiskspaceFullTextTooltip, String cloudDiskspaceFullTextMessageTooltip) {
		UIHelper.updateSystrayToolTipNotification(cloudDiskspaceFullTextTooltip, cloudDiskspaceFullTextMessageTooltip);				
	}

	/**
	 * The showPauseDialog argument is ignored; pausing always goes through
	 * BlusyncThreadHelper.pauseCurrentSyncProcess.
	 */
	@Override
	public void pauseSync(boolean showPauseDialog){
		BlusyncThreadHelper.pauseCurrentSyncProcess();
	}

}
