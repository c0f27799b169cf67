/*
 * Waits on restore batch futures from finishedBatchesQueue in queue order, counting each result
 * until one equals -1, which ends the loop. If waiting is interrupted or a batch throws, it sets
 * the shared interrupted flag and interrupts the restore thread.
 */
package com.zallavia.epa.common.service.runnables;

import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.service.sync.interfaces.CleanupInterface;
import com.zallavia.epa.core.to.FileTO;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestoreRestartRunnable implements Runnable{

	private Logger logger = LoggerFactory.getLogger(RestoreRestartRunnable.class);
	
	private AtomicInteger noOfBatches;
	
	private BlockingQueue<Future<Integer>> finishedBatchesQueue;

	private Thread restoreThread;
		
	private AtomicBoolean interupted;
	
	private RestoreElement restoreElement;
 
	private boolean isSync;
	
	private CleanupInterface<FileTO> cleanupInterface;

	
	public RestoreRestartRunnable(AtomicInteger noOfBatches,
			BlockingQueue<Future<Integer>> finishedBatchesQueue,
			Thread restoreThread, AtomicBoolean interupted,
			RestoreElement restoreElement,boolean isSync,CleanupInterface cleanupInterface) {
		super();
		this.noOfBatches = noOfBatches;
		this.finishedBatchesQueue = finishedBatchesQueue;
		this.restoreThread = restoreThread;
		this.interupted = interupted;
		this.restoreElement = restoreElement;
		this.isSync=isSync;
		this.cleanupInterface=cleanupInterface;
	}


	@Override
	public void run() {
		int i =0;
		int respnse;
		// Thread.interrupted clears the flag as it tests it. The catch block re-sets the flag, so
		// the next test exits the loop.
		while(!Thread.interrupted()){
		try{
			logger.debug("No of batches > i value > : "+i+"batch size>"+noOfBatches.get());

			Future<Integer> data = finishedBatchesQueue.take();
			// Blocks until that batch completes. A value of -1 marks the end, and any other value
			// moves on to the next future.
			respnse = data.get();
			if (respnse ==-1) {
				logger.debug("After taking BackupTo from finishedBatchesQueue>>>>>no of batches:"+noOfBatches.get());	
			} else if (respnse !=-1){
				i++;
				continue;
			}else{
				logger.debug("Last backup batch file is null so breaking the loop>>>>>>>");
				logger.debug("Last backup batch file is null finished que size is:"+finishedBatchesQueue.size());	
				
				interupted.set(true);
				restoreThread.interrupt();				
			}
		}catch (ExecutionException | InterruptedException e) {
			logger.trace(e + "");
			logger.error("interrupted or execution exception" + e.getMessage());
			logger.debug("sdsd");
			logger.trace(e + "");
			logger.error("Exception :" + e.getMessage());
			interupted.set(true);
			// nudge all threads.
			restoreThread.interrupt();		
			Thread.currentThread().interrupt();
			continue;
		}
		break;
	}
logger.error("Thread is been nudged inside Restart Runnable&&&&&&");
	
}
}
