/*
 * Adapts the shared multi-threaded upload to this client: it sends tray notices to UIHelper and
 * hands pause requests to BlusyncThreadHelper.
 */
package com.zallavia.epa.service.backup;

import com.zallavia.epa.common.service.backup.MultiThreadBackupUpload;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.DedupTO;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.notifications.UIHelper;

import java.util.Set;

public class MacBackupUploadJob extends MultiThreadBackupUpload{

    public MacBackupUploadJob(String iP, Integer port, String cn,
            String token, String backupDBUrl, Set<DedupTO> dedupTOs,
            boolean restart, long restartId, String backupType) {
        // The keystore path for the superclass is read from SettingHelper at construction time.
        super(iP, port, cn, token, SettingHelper.getKeystorePath(), dedupTOs, restart, restartId, backupType);
    }
    
    public void updateSystrayToolTipNotification(String cloudDiskspaceFullTextTooltip,
            String cloudDiskspaceFullMessageTooltip){
        UIHelper.updateSystrayToolTipNotification(cloudDiskspaceFullTextTooltip,cloudDiskspaceFullMessageTooltip);
    }

    public void pauseBackup(boolean isManualBackup) {
        // Passes the manual flag through and sets the other two flags to false.
        BlusyncThreadHelper.cancelCurrentBackupProcess(isManualBackup, false, false);
    }
}
