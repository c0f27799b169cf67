/*
 * Windows variant of the shared media upload job. It adds the keystore path from SettingHelper to
 * the constructor arguments and shows tooltip notifications, such as cloud-disk-full messages, in
 * the system tray through UIHelper.
 */
package com.zallavia.epa.service.sync;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.sync.SyncMediaUploadJob;
import com.zallavia.epa.core.to.MediaTO;
import com.zallavia.epa.service.notifications.UIHelper;

import java.util.List;

public class WindowsSyncMediaUploadJob extends SyncMediaUploadJob {

	public WindowsSyncMediaUploadJob(String ipAddress, Integer port,
			String cloudName, String token, List<MediaTO> mediaBackUpList,
			String mediaDBPath) {
		super(ipAddress, port, cloudName, token, mediaBackUpList, mediaDBPath,
				SettingHelper.getKeystorePath());
	}

	@Override
	public void updateSystrayToolTipNotification(String cloudDiskspaceFullTextTooltip, String cloudDiskspaceFullTextMessageTooltip) {
		UIHelper.updateSystrayToolTipNotification(cloudDiskspaceFullTextTooltip, cloudDiskspaceFullTextMessageTooltip);				
	}

}
