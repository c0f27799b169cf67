/*
 * Mac download job for a sync crawl: it hands its settings to SyncDownloadJob and sends tooltip
 * updates to the Mac UI helper.
 */
package com.zallavia.epa.service.sync;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.sync.SyncDownloadJob;
import com.zallavia.epa.service.notifications.UIHelper;

public class MacSyncDownloadJob extends SyncDownloadJob {

    public MacSyncDownloadJob(String iP, Integer port, String cn,
            String setTableURL, String devicePath, String setImagedbUrl,
            String timeStamp, String baseUrl, String curImageTableName,
            String token, String keyStorePath, String gatewayIp) {
        // The keystore path given to the superclass is read from SettingHelper at construction
        // time.
        super(iP, port, cn, setTableURL, devicePath, setImagedbUrl, timeStamp,
                baseUrl, curImageTableName, token, SettingHelper
                        .getKeystorePath(), gatewayIp);

    }

    /**
     * Shows the given text and message in the tray tooltip through UIHelper.
     */
    @Override
    public void updateSystrayToolTipNotification(String tooltipText,
            String tooltipMessage) {
        UIHelper.updateSystrayToolTipNotification(tooltipText, tooltipMessage);
    }

}
