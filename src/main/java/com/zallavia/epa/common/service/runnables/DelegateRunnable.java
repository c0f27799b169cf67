/*
 * Groups files taken from the chunk file queue into upload jobs and submits them to the multipart
 * upload executor. Each drained group of up to 50 is split by size. Small files are uploaded
 * together without dedup, and each file at or above the byte limit is uploaded alone, with dedup
 * if the policy enables it. Each job's Future goes into finishedBatchesQueue in submission order.
 * After the loop, a Future carrying restart id -1 marks the end for the reader of that queue.
 */
package com.zallavia.epa.common.service.runnables;

import com.google.common.collect.Queues;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.RateLimiter;
import com.zallavia.epa.common.service.backup.MultipartDedupUploadCallable;
import com.zallavia.epa.common.service.backup.MultipartUploadCallable;
import com.zallavia.epa.common.service.backup.interfaces.CleanupInterface;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.helper.about.SystemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DelegateRunnable implements Runnable {
	private Logger logger = LoggerFactory.getLogger(DelegateRunnable.class);

	private BlockingQueue<BackupTO> chunkFileQueue;

	private ExecutorService multiPartUploadService;

	private GatewayTO uploadGatewayTO;

	private BackupPolicyTO currentPolicy;

	private AtomicInteger uploadCount;

	private String batchIdForBackup;

	private BlockingQueue<Future<BackupTO>> finishedBatchesQueue;

	private AtomicInteger noOfBatches;
	
	private AtomicBoolean loopFinished;

	private CleanupInterface cleanupInterface;

	private String requestURL;

	private RateLimiter rateLimiter;
	
	/**
	 * Taken from the thread that constructs this object, not the one that runs it, and passed to
	 * every upload callable.
	 */
	private int threadPriority = Thread.currentThread().getPriority();
	
	/**
	 * Only the most recently created callable of each kind is kept, so an interrupt cancels these
	 * two and no earlier ones.
	 */
	private MultipartUploadCallable multipartUploadCallable;
	
	private MultipartDedupUploadCallable multipartDedupUploadCallable;

	private AtomicBoolean interupted;

	private boolean isFullBackup;

	private AtomicLong totalUploadSize;

	private String isBackupManual;

	private long maxSizeinBytesPerBatch;
	public DelegateRunnable(BlockingQueue<BackupTO> chunkFileQueue,
			ExecutorService multiPartUploadService, GatewayTO uploadGatewayTO,
			BackupPolicyTO currentPolicy, AtomicInteger uploadCount,
			String batchIdForBackup,BlockingQueue<Future<BackupTO>> finishedBatchesQueue,
			AtomicInteger noOfBatches, AtomicBoolean loopFinished,
			CleanupInterface cleanupInterface, String requestURL,
			RateLimiter rateLimiter,ExecutorService chunkService, AtomicBoolean interupted,
			boolean isFullBackup,AtomicLong totalUploadSize,String isBackupManual) {
		// This runs before the other fields are set, so the limit comes from
		// PolicyManagementServerHelper rather than from the currentPolicy argument.
		this.maxSizeinBytesPerBatch=getMaxSizeinMbPerBatch();
		this.chunkFileQueue = chunkFileQueue;
		this.multiPartUploadService = multiPartUploadService;
		this.uploadGatewayTO = uploadGatewayTO;
		this.currentPolicy = currentPolicy;
		this.uploadCount = uploadCount;
		this.batchIdForBackup = batchIdForBackup;
		this.finishedBatchesQueue = finishedBatchesQueue;
		this.noOfBatches = noOfBatches;
		this.loopFinished = loopFinished;
		this.cleanupInterface = cleanupInterface;
		this.requestURL = requestURL;
		this.rateLimiter = rateLimiter;
		this.interupted = interupted;
		this.isFullBackup =isFullBackup;
		this.totalUploadSize=totalUploadSize;
		this.isBackupManual = isBackupManual;
	}
	
	@Override
	public void run() {
		logger.debug("thread priority:"+Thread.currentThread().getPriority()+" adapter thread priority: "+threadPriority);
		// Starting at 3 means a run that never receives data stops after four empty drains once
		// loopFinished is set. The first non-empty drain raises it to 10, which allows eleven
		// empty drains of up to 5 seconds each.
		int retries = 3;
		while (retries >= 0) {
			ArrayList<BackupTO> backupTOs = new ArrayList<>(50);
			ArrayList<BackupTO> backupTOSmallFileList = new ArrayList<>();
			ArrayList<BackupTO> backupTObatchList = new ArrayList<>();
			BackupPolicyTO policy;
			boolean clientDedupSet=false;
			try {
				// Guava's drain blocks until 50 items are moved or 5 seconds pass, so a group can
				// hold anywhere from 0 to 50 files.
				Queues.drain(chunkFileQueue, backupTOs, 50, 5L,
							TimeUnit.SECONDS);
				logger.debug("BACKUPTO  BATCH START SIZE > :"+ backupTOs.size()+"$$$$$$$finishedBatchesQueue.size()>>>>$$$$$$"+finishedBatchesQueue.size());
				if (!backupTOs.isEmpty()) {
					retries=10;
					logger.debug(backupTOs.size()+"backupTOs");
					policy= currentPolicy;
					if(policy!=null){
						clientDedupSet=policy.isClientDedupEnabled();
					}
					for (BackupTO backupTo : backupTOs) {
						
						// Example with a 50 MB limit and files of 1 MB, 60 MB and 2 MB. The 1 MB
						// file is submitted as one no-dedup job and the 60 MB file as its own job.
						// The 2 MB file stays pending for the final submit. Flushing first keeps
						// earlier small files ahead of the large one in finishedBatchesQueue.
						if(backupTo.getFileSize()>=maxSizeinBytesPerBatch){
							submitUploadJob(backupTOSmallFileList,false);
							backupTOSmallFileList=new ArrayList<>();
							backupTObatchList = new ArrayList<>();
							
							backupTObatchList.add(backupTo);
							submitUploadJob(backupTObatchList,clientDedupSet);
							
						}else{
							backupTOSmallFileList.add(backupTo);
						}
					}
					// get the remaining files in the list and submit a job.
					submitUploadJob(backupTOSmallFileList,false);
				}else {
					if (loopFinished.get()) {
						retries--;
					} 
				}
			} catch (InterruptedException e) {
				logger.trace(e + "");
				logger.error("Interrupted Exception:" + e.getMessage());
				SettingHelper.setErrorOccuredDuringSync(true);
				interupted.set(true);
				chunkFileQueue.clear();
				logger.debug("Exception occured: " + e);
				if(multipartUploadCallable!=null){
					logger.debug("THREAD BEEN NUDGED CANCELLING THE PROCESS");
					finishedBatchesQueue.clear();				
					multipartUploadCallable.cancelUpload();
					
				}
				if(multipartDedupUploadCallable!=null){
					logger.debug("THREAD BEEN NUDGED CANCELLING THE PROCESS");
					finishedBatchesQueue.clear();				
					multipartDedupUploadCallable.cancelUpload();
					
				}
				loopFinished.set(true);
				break;} 
		}
		// Reached after the loop ends, whether by running out of retries or through the interrupt
		// branch. The -1 sentinel therefore lands behind every future already queued.
		try {
			// add an end marker once everything has been submitted
			BackupTO backupTO =new BackupTO();
			backupTO.setRestartId(-1l);
			finishedBatchesQueue.put(Futures.immediateFuture(backupTO));
		} catch (InterruptedException e) {
			logger.trace(e + "");
			logger.error("Interrupted Exception" + e.getMessage());
		}
	}
	
	
	/**
	 * Scans every live thread known to the JVM. Any thread whose lower-cased name starts with
	 * "multipart" is dropped to priority 1, the lowest Java allows. Failures are only logged.
	 */
	public void setThreadPriority(){
		
		Set<Thread> threadSet =  Thread.getAllStackTraces().keySet();
		Iterator<Thread> i = threadSet.iterator();
		try {
			while(i.hasNext()){
				Thread thread =i.next();
				if( thread!=null){
					String threadName=thread.getName().toLowerCase();
					if(threadName.startsWith("multipart")){
						logger.debug("THREAD FOUND > "+threadName);
						if(thread.getPriority()!=1){
							thread.setPriority(1);
							logger.debug("FOUND THREAD PRIORITY > "+thread.getPriority());
						}
					}
				}
			}
		}catch(Exception  e) {
			logger.trace(e + "");
			logger.error("error in setting the thread priority" + e.getMessage());
		}
	}
	
	/**
	 * Used CPU is 100 minus the reported idle percentage. For example, 30% idle gives 70% used,
	 * which exceeds a policy limit of 60 and returns true. Any exception yields false.
	 */
	public boolean isCpuThrottleReached(){
		boolean isReached = false;
		try {
			SystemInfo info = new SystemInfo();
			double percentage = info.getCPUIdlePerc();
			logger.debug("CURRENT POLICY CPU UTILIZATION : "+currentPolicy.getCpuUtilization());
				double cpuUsedPerc = 100.0 - percentage;
				logger.debug("CPU USED PERCENTAGE IS : "+cpuUsedPerc);
				if (currentPolicy.getCpuUtilization() < cpuUsedPerc) {
					return true;
				}	
		}catch(Exception ex){
			logger.trace(ex + "");
			logger.error("EXCEPTION IN ISCPUTHROTTLEREACHED : "+ex.getMessage());
		}
		return isReached;
	}
	
	/**
	 * An empty list submits nothing and leaves noOfBatches unchanged. Otherwise the future is
	 * queued right after submission, so queue order matches submission order even when uploads
	 * finish out of order.
	 */
	private void submitUploadJob(ArrayList<BackupTO> backupTOSmallFileList,boolean isDedupSet) throws InterruptedException{
		if(!backupTOSmallFileList.isEmpty()){
			ArrayList<BackupTO> backupToList =backupTOSmallFileList;
			if(isDedupSet){
				logger.debug(backupTOSmallFileList.size()+"backupTOSmallFileListsize inside dedup enabled set");
				multipartDedupUploadCallable=
				new MultipartDedupUploadCallable(backupToList, uploadGatewayTO, 
						batchIdForBackup, uploadCount, currentPolicy, 
							cleanupInterface, requestURL, rateLimiter,threadPriority,isFullBackup,totalUploadSize,isBackupManual,finishedBatchesQueue);
			//RUN MULTIPART DEDUP
				 Future<BackupTO> result = multiPartUploadService.submit(multipartDedupUploadCallable);
				 finishedBatchesQueue.put(result);
			}
			else{
				
				 //RUN MULTIPART NODEDUP
				 logger.debug(backupTOSmallFileList.size()+"backupTOSmallFileList inside no dedup");
					multipartUploadCallable =
						 new MultipartUploadCallable(backupToList, uploadGatewayTO, 
						 batchIdForBackup, uploadCount, currentPolicy, 
						 cleanupInterface, requestURL, rateLimiter,threadPriority,isFullBackup,totalUploadSize,isBackupManual, finishedBatchesQueue);
						 Future<BackupTO> result = multiPartUploadService.submit(multipartUploadCallable);
						 finishedBatchesQueue.put(result);
			}
			
			noOfBatches.incrementAndGet();
		}
	}
	// Fetching Max Size in Mb per Batch in Bytes
		private long getMaxSizeinMbPerBatch() {
			int maxSizeinMbPerBatch = 50;
			BackupPolicyTO currentPolicy = PolicyManagementServerHelper
					.getCurrentPolicy();
			if (currentPolicy != null) {
				maxSizeinMbPerBatch = currentPolicy
						.getMaxFileSizeinMBBkpbatch();
			}
			logger.debug("max Size inMb PerBatch"+maxSizeinMbPerBatch);
			if (maxSizeinMbPerBatch == 0) {
				maxSizeinBytesPerBatch = (50 * (1024 * 1024));
			} else {
				maxSizeinBytesPerBatch = (maxSizeinMbPerBatch * (1024L * 1024L));
			}
			logger.debug("max Size inBytes Per Batch"+maxSizeinBytesPerBatch);
			return maxSizeinBytesPerBatch;
		}
}
