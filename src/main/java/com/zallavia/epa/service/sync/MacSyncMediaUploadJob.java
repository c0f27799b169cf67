/*
 * Mac media upload job: it adds SettingHelper's keystore path to the settings given to
 * SyncMediaUploadJob and shows tooltip updates through UIHelper.
 */
package com.zallavia.epa.service.sync;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.sync.SyncMediaUploadJob;
import com.zallavia.epa.core.to.MediaTO;
import com.zallavia.epa.service.notifications.UIHelper;

import java.util.List;

public class MacSyncMediaUploadJob extends SyncMediaUploadJob {

	public MacSyncMediaUploadJob(String iP, Integer port, String cn,
			String token, List<MediaTO> mediaBackUpList, String backupDBUrl) {
		super(iP, port, cn, token, mediaBackUpList, backupDBUrl,SettingHelper.getKeystorePath());
	}

	/**
	 * Both strings go unchanged to the tray tooltip through UIHelper.
	 */
	@Override
	public void updateSystrayToolTipNotification(
			String cloudDiskspaceFullTextTooltip,
			String cloudDiskspaceFullMessageTooltip) {

		UIHelper.updateSystrayToolTipNotification(
				cloudDiskspaceFullTextTooltip, cloudDiskspaceFullMessageTooltip);
	}
}
