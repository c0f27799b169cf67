/*
 * Declares callbacks over one FileTO subtype T: running cleanup with a result code and reporting
 * UI progress, tooltip notices, restart ids, upload size, error codes, crawl-table rows and chunk
 * counts.
 */
package com.zallavia.epa.core.service.sync.interfaces;

import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.FileTO;

import java.util.List;

public interface CleanupInterface<T extends FileTO> {

	public void runCleanup(T fileTO, int result);

	public void updateUIWrapper(T fileTO, int operationType, long size);

    public void updateTooltipNotification(int type);
  
    public void updateRestartId(long userId);
    
    public void updateTotalUploadSize();
    
    public void updateErrorCode(int errorCode);
    
    public void updateBackupCrawlTable(List<T> path);

    public void updateChunkFileDetail(T fileTO, int chunkCount);

	/**
	 * Takes BackupTO lists directly, not T.
	 */
	public void removeFailedBackupTOs(List<BackupTO> failedBackupTOs, List<BackupTO> underlyingJobBackupTOs);
}
