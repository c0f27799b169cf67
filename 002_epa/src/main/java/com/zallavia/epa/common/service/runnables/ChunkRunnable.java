/*
 * Moves BackupTO items from a FileSizeBlockingQueue into the chunk file queue on the thread that
 * runs it, counting how many it has moved. The only coordination with other code is through the
 * shared chunkedFiles counter and the loopFinished flag. Polling continues while the moved count
 * has not passed chunkedFiles. The loop ends after a run of idle rounds or at once on interrupt.
 */
package com.zallavia.epa.common.service.runnables;

import com.zallavia.epa.core.helper.FileSizeBlockingQueue;
import com.zallavia.epa.core.to.BackupTO;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChunkRunnable implements Runnable {

	private Logger logger = LoggerFactory
			.getLogger(ChunkRunnable.class);

	private AtomicInteger chunkedFiles;

	private FileSizeBlockingQueue<BackupTO> fileSizeBlockingQueue;

	private BlockingQueue<BackupTO> chunkFileQueue;

	private AtomicBoolean loopFinished;

	private static final String EXCEPTION_OCCURED = "Exception occured: ";

	public ChunkRunnable(AtomicInteger chunkedFiles,
			FileSizeBlockingQueue<BackupTO> fileSizeBlockingQueue,
			BlockingQueue<BackupTO> chunkFileQueue, AtomicBoolean loopFinished,
			AtomicBoolean interupted) {
		this.chunkedFiles = chunkedFiles;
		this.fileSizeBlockingQueue = fileSizeBlockingQueue;
		this.chunkFileQueue = chunkFileQueue;
		this.loopFinished = loopFinished;
	}

	@Override
	public void run() {

		// The loop ends after eleven idle rounds in a row (10 down to -1), and any item moved
		// restores the budget. With loopFinished set and the queue empty, that is about 22 seconds
		// of 2-second polls.
		int retries = 10;
		int processedFiles = 0;

		while (retries >= 0) {

			BackupTO backupTO;

			// Once more items have been moved than chunkedFiles reports, each round sleeps a
			// second and spends a retry, so the loop ends unless chunkedFiles grows.
			if (processedFiles <= this.chunkedFiles.get()) {
				try {
					backupTO = fileSizeBlockingQueue.poll(2, TimeUnit.SECONDS);
					if (backupTO != null) {
						logger.debug("Before putting into chunk file queue file name:"+backupTO.getClientData());
						this.chunkFileQueue.put(backupTO);
						processedFiles++;
						retries = 10;

					} else if (loopFinished.get()) {
						// Empty polls spend retries only after loopFinished is set; before that
						// the loop keeps polling.
						retries--;
					}
				} catch (InterruptedException e) {
					logger.error(EXCEPTION_OCCURED, e);
					// An interrupt while polling or putting ends the loop at once, as does an
					// interrupt during the sleep below.
					break;
				} catch (Exception e) {
					// Other failures are logged and the loop carries on without touching retries.
					logger.error(EXCEPTION_OCCURED, e);
				}
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					logger.trace("" + e);
					logger.error("Interrupted Exception"+e.getMessage());
					// Restores the interrupt status that catching the exception cleared, so
					// callers up the stack can still see it.
					Thread.currentThread().interrupt();
					break;
				}
				retries--;
			}
		
			logger.debug("WAITING FOR BACKUP TO FINISH !loopFinished "+ !loopFinished.get());

		}
	}
}
