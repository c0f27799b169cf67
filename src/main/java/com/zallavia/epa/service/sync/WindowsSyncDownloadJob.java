/*
 * Windows variant of the shared download job. It passes its arguments to SyncDownloadJob, adds the
 * keystore path from SettingHelper, and sends tooltip notifications to the system tray through
 * UIHelper.
 */
package com.zallavia.epa.service.sync;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.sync.SyncDownloadJob;
import com.zallavia.epa.service.notifications.UIHelper;

public class WindowsSyncDownloadJob extends SyncDownloadJob {

	public WindowsSyncDownloadJob(String ipAddress, Integer port,
			String cloudName, String setImageTablePath, String deviceUserPath,
			String setSystemImageTablePath, String crawlTimeStamp,
			String baseURLForImageTables,String currentImageTableName,String token, String gatewayIp) {
		super(ipAddress, port, cloudName, setImageTablePath, deviceUserPath,
				setSystemImageTablePath, crawlTimeStamp,
				baseURLForImageTables,currentImageTableName,token, SettingHelper.getKeystorePath(), gatewayIp);
	}

	@Override
	public void updateSystrayToolTipNotification(String title, String message) {
		UIHelper.updateSystrayToolTipNotification(title, message);						
	}

	
}
