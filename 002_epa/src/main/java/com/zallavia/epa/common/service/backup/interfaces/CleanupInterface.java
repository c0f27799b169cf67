/*
 * Declares callbacks for a cleanup pass over FileTO records: one runs cleanup under int flags, and
 * the others report sizes, ids, error codes and chunk counts back.
 */
package com.zallavia.epa.common.service.backup.interfaces;

import com.zallavia.epa.core.to.FileTO;

import java.util.List;

public interface CleanupInterface<T extends FileTO> {
    void runCleanup(T fileTO, int cleanupFlags);

    void updateUIWrapper(T fileTO, int cleanupFlags, long fileSize);

    void updateTooltipNotification(int tooltipFlag);

    void updateRestartId(long newId);

    void updateTotalUploadSize();

    void updateErrorCode(int code);

    void updateBackupCrawlTable(List<T> fileTOList);

    void updateChunkFileDetail(T fileTO, int chunksTotal);
}
