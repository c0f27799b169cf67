/*
 * Mac upload job: it passes every constructor argument unchanged to MultiThreadSyncUploadJob,
 * shows tooltip updates through UIHelper and routes pause requests to BlusyncThreadHelper.
 */
package com.zallavia.epa.service.sync;

import com.zallavia.epa.common.service.sync.MultiThreadSyncUploadJob;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.notifications.UIHelper;

public class MacSyncUploadJob extends MultiThreadSyncUploadJob {

    public MacSyncUploadJob(String iP, Integer port, String cn,
            String setTableURL, String devicePath, String currentImageTablePath,
            String baseURlForImageTables, String currentImageTableName,
            String token, String keyStorePath, GatewayTO gatewayTo,
            String crawlTimestamp) {
        // Unlike the download and media jobs, this job uses the keystore path the caller passes
        // in.
        super(iP, port, cn, setTableURL, devicePath, currentImageTablePath,
                baseURlForImageTables, currentImageTableName, token,
                keyStorePath, gatewayTo, crawlTimestamp);

    }

    @Override
    public void updateSystrayToolTipNotification(String tooltipText,
            String tooltipMessage) {
        UIHelper.updateSystrayToolTipNotification(tooltipText, tooltipMessage);
    }

    /**
     * Pausing is handed to the helper that manages the current sync process, not done on this
     * thread object.
     */
    @Override
    public void pauseSync(boolean showPauseDialog) {
        BlusyncThreadHelper.pauseCurrentSyncProcess();
    }

}
