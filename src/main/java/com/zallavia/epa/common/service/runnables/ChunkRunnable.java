/*
 * Relays BackupTO items from the source queue into the chunk file queue, counting each one it
 * forwards. It stops when its retry budget runs out. That happens once loopFinished is set and
 * nothing more arrives, or while the forwarded count stays above the shared chunkedFiles counter.
 * An interrupt ends it at once.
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

	private Logger logger = LoggerFactory.getLogger(ChunkRunnable.class);

	private AtomicInteger chunkedFiles;

	private FileSizeBlockingQueue<BackupTO> fileSizeBlockingQueue;

	private BlockingQueue<BackupTO> chunkFileQueue;

	private AtomicBoolean loopFinished;

	private static final String EXCEPTION_OCCURED = "Exception occured: ";

	public ChunkRunnable(AtomicInteger chunkedFiles,
			FileSizeBlockingQueue<BackupTO> fileSizeBlockingQueue, BlockingQueue<BackupTO> chunkFileQueue, 
				AtomicBoolean loopFinished,AtomicBoolean interupted) {
		this.chunkedFiles = chunkedFiles;
		this.fileSizeBlockingQueue = fileSizeBlockingQueue;
		this.chunkFileQueue = chunkFileQueue;
		this.loopFinished = loopFinished;
	}
	
	@Override
	public void run() {
		// Eleven decrements in a row end the loop (10 down to -1). With loopFinished set and an
		// empty source, that is about 22 seconds of two-second polls.
		int retries = 10;
		int processedFiles = 0;

		while (retries >= 0) {
			// Files are only forwarded while the number sent has not passed the shared count.
			// Otherwise the loop sleeps a second and spends a retry.
			if (processedFiles <= chunkedFiles.get()) {
				try {
					BackupTO backupTO = fileSizeBlockingQueue.poll(2, TimeUnit.SECONDS);
					
					if (backupTO != null) {
						logger.debug("Before putting into chunk file queue file name:"
								+ backupTO.getClientData());
						chunkFileQueue.put(backupTO);
						processedFiles++;
						// a file arrived, so the retry budget starts over
						retries = 10;
					} else {
						if (loopFinished.get()) {
							retries--;
						}
					}
				} catch (InterruptedException e) {
					logger.error(EXCEPTION_OCCURED, e);
					return;
				} catch (Exception e) {
					// Other failures are logged, and the loop goes on without spending a retry.
					logger.error(EXCEPTION_OCCURED, e);
				}
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					logger.trace(e + "");
					logger.error("Interrupted Exception" + e.getMessage());
					// As above, interruption ends the thread at once.
					return;
				}
				retries--;
			}
			logger.debug("WAITING FOR BACKUP TO FINISH !loopFinished "
					+ !loopFinished.get());
		}

	}
}
