/*
 * Declares, for any FileTO subtype T, callbacks for per-file cleanup, status and error reporting,
 * restart id and crawl-table updates; implementations supply all the behavior.
 */
package com.zallavia.epa.common.service.backup.interfaces;

import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.FileTO;

import java.util.List;

public interface CleanupInterface<T extends FileTO> {

	void runCleanup(T backupFileTO, int chunkCount);

	void updateUIWrapper(T backupFileTO, int fileStatus, long size);

	void updateTooltipNotification(int failureErrorCode);

	void updateRestartId(long restartId);

	void updateTotalUploadSize();

	void updateErrorCode(int failureErrorCode);

	void updateBackupCrawlTable(List<T> succeededBackupFiles);

	void updateChunkFileDetail(T fileTO, int status);

	/**
	 * Both lists hold BackupTO whatever T is.
	 */
	void removeFailedBackupTOs(List<BackupTO> failedBackupTOs, List<BackupTO> backupTOs);

}
