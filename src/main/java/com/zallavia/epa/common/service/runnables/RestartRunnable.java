/*
 * Consumes upload futures from finishedBatchesQueue in the order they were queued, waiting on each
 * in turn. Each completed batch's restart id is reported to the server unless the policy group is
 * SYNC. A result with restart id -1 ends the loop. A null result or a failure sets the interrupted
 * flag and interrupts the delegate and chunk threads.
 */
package com.zallavia.epa.common.service.runnables;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.GatewayTO;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestartRunnable implements Runnable{

	private Logger logger = LoggerFactory.getLogger(RestartRunnable.class);
	
	private AtomicInteger noOfBatches;
	
	private BlockingQueue<Future<BackupTO>> finishedBatchesQueue;
		
	private BackupPolicyTO currentPolicy;
	
	private Thread delegateThread;
	
	private Thread chunkDelegateThread;
	
	private AtomicBoolean interupted;
	
	private BackupAdapter backupAdapter = null;

	private String batchIdForBackup = null;

	public RestartRunnable(AtomicInteger noOfBatches,
			BlockingQueue<Future<BackupTO>> finishedBatchesQueue,
			GatewayTO uploadGatewayTO, String batchIdForBackup,
			BackupPolicyTO currentPolicy, Thread delegateThread,
			Thread chunkDelegateThread, AtomicBoolean interupted,BackupAdapter backupAdapter) {
		super();
		this.noOfBatches = noOfBatches;
		this.finishedBatchesQueue = finishedBatchesQueue;
		this.batchIdForBackup = batchIdForBackup;
		this.currentPolicy = currentPolicy;
		this.delegateThread = delegateThread;
		this.chunkDelegateThread = chunkDelegateThread;
		this.interupted = interupted;
		this.backupAdapter =backupAdapter;
	}
	
	@Override
	public void run() {
		int i =0;
		BackupTO lastFile;
		while(!Thread.interrupted()){
		try{
			logger.debug("No of batches > i value > : "+i+"batch size>"+noOfBatches.get());
			
			// take blocks until the next future is queued, and get then blocks until that batch
			// finishes, so reports follow submission order.
			Future<BackupTO> data = finishedBatchesQueue.take();
			lastFile = data.get();
			// Any non-null result other than the -1 sentinel is counted in i and loops back for
			// the next future. Only the sentinel falls through to the break below.
			if (lastFile == null || lastFile.getRestartId() != -1) {
				if (lastFile == null) {
					logger.debug("Last backup batch file is null so breaking the loop>>>>>>>");
					logger.debug("Last backup batch file is null finished que size is:"+finishedBatchesQueue.size());
					interupted.set(true);
					delegateThread.interrupt();
					chunkDelegateThread.interrupt();
					break;
				}
				i++;
				if (!("SYNC".equalsIgnoreCase(currentPolicy.getPolicyGroupName()))) {
					backupAdapter.sendRestartID(lastFile, 
							SettingHelper.getCurrentCloudIpAddress(), batchIdForBackup,  SettingHelper.getDeviceUUId());
       			}
				continue;
			} else {
				logger.debug("After taking BackupTo from finishedBatchesQueue>>>"+lastFile.getClientData()+">>no of batches:"+noOfBatches.get());	
			}
		}catch (Exception e) {
			SettingHelper.setErrorOccuredDuringSync(true);
			logger.error("new interrupted or execution exception" + e.getMessage());
			logger.error("Exception :",e);
			interupted.set(true);
			// nudge all threads.
			delegateThread.interrupt();
			chunkDelegateThread.interrupt();
			// An ExecutionException from one batch does not stop the loop, so later batches are
			// still reported. Only an interrupt re-sets this thread's flag and exits.
			if (e instanceof InterruptedException) {
				Thread.currentThread().interrupt();
				break;
			}
			continue;
		}
		break;
	}
logger.error("Thread is been nudged inside Restart Runnable&&&&&&");
	
}
}
