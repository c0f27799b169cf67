/*
 * Runs one restore request as a Callable: it downloads the request's elements through a gateway
 * with a RestoreAdapter and adds the progress to running totals. call() builds the adapter, checks
 * the licence, storage and IP settings, then calls downloadRestorePageViaGateway, retrying only on
 * CrawlAdapterException. It maps the response code onto the static
 * NotificationHelper.successfulRestore. It then adds this request's count and size to the atomic
 * counters and copies the totals into the summary element restoreElement1. The stop flag, counters
 * and summary element come from the caller, so many callables can update them together.
 */
package com.zallavia.epa.common.service.restore;

import com.google.common.util.concurrent.RateLimiter;
import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.RestoreAdapter;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.service.sync.interfaces.CleanupInterface;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultipartRestoreCallable implements Callable<Integer>{

	private Logger logger = LoggerFactory.getLogger(MultipartRestoreCallable.class);
		    
	List<BackupTO> chunkFileBatch;
	
	GatewayTO uploadGatewayTo;
	String requestURL;
	String backupBatchID; 
	
	BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
	BackupActivityTO backupActivityTO = backupActivityHistoryDAOImpl.getCurrentStatusFromBackupActivityHistoryTable();
	
	BackupPolicyTO backupPolicyTO;
	CleanupInterface<FileTO> cleanupInterface;
	int priority;
	private RateLimiter rateLimiter;
	private static final String EXCEPTION_OCCURED = "Exception Occured";
	private static final String FALSE = "false";
	private int errorCode;
	private List<FileTO> failedBackupTOs;
	private BlockingQueue<Future<BackupTO>> finishedBatchesQueue;
	RestoreAdapter multiThreadRestoreAdapter = null;
	List<RestoreElement> restoreElements;
	RestoreElement restoreElement ;
	RestoreElement restoreElement1 ;
	AtomicBoolean stopRestore;
	String restoreIp;
	AtomicInteger restoreCount;
	AtomicLong restoredSize;
	private AtomicInteger noOfBatches;
	private boolean isSync;
	
	/**
	 * restoreElements is one request's list (a single element, or up to 100 in sync mode); what
	 * its first element's count and size grow by during the download is added to the totals.
	 */
	public MultipartRestoreCallable(List<RestoreElement> restoreElements, AtomicBoolean stopRestore, String restoreIp, AtomicInteger restoreCount, AtomicLong restoredSize, RestoreElement restoreElement1, AtomicInteger noOfBatches, boolean isSync, CleanupInterface<FileTO> cleanupInterface) {
		this.restoreElements = restoreElements;
		// restoreElements must not be empty, or get(0) throws here; only this first element's
		// progress is measured in call().
		this.restoreElement = restoreElements.get(0);
		this.stopRestore = stopRestore;
		this.restoreIp = restoreIp;
		this.restoreCount = restoreCount;
		this.restoredSize = restoredSize;
		this.restoreElement1 = restoreElement1;
		this.noOfBatches = noOfBatches;
		this.isSync = isSync;
		this.cleanupInterface = cleanupInterface;
		logger.debug("MultipartRestoreCallable........." + restoreElement.getDevicePath());
	}

	
	
	/**
	 * @return 
	 *                 the download response code, 0 if the restore failed, or null if the thread was interrupted
	 */
	@Override
	public Integer call() throws InterruptedException {
	
		// Create the restore adapter
		try {
			logger.debug("Before creating adapter connection");
			multiThreadRestoreAdapter = new RestoreAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath(), cleanupInterface);
			logger.debug("After creating adapter connection");
		} catch (Exception e1) {
			e1.printStackTrace();
			// If the adapter cannot be built it stays null, the download call below throws, the
			// generic catch marks the restore failed, and call() returns 0.
			errorCode = 909;
			logger.trace("" + e1);
			logger.error("error in multipart restore adapter call" +e1.getMessage());
		}
		 // If the current thread is interrupted, cancel the upload
	    if (Thread.currentThread().isInterrupted()) {
	      cancelUpload();
	      return null;
	    }
		
		int response = 0;
		// The element arrives holding the running totals at submit time and the download adds to
		// them, so only the difference is this request's share.
		String countBefore = restoreElement.getRestoreCount().trim();
		long sizeBefore = restoreElement.getTotalRestoredSize();
		AtomicInteger skipValue = new AtomicInteger(0);
		boolean retry = false;
		int downloadcount = 0;
		int doubling = 1;
		// doubling is never changed, so every wait is 60000 ms. Up to six attempts can fail, and
		// each is followed by a one-minute sleep, even the last.
		long sleepTime = 1000l * 60* doubling;
		// Cleared at the start of every call; only a 429 response sets it again.
		stopRestore.set(false);
		Integer port = null;

		do {
			retry = false;
			if(SettingHelper.getHttpsPort() != null) {
				// Read again on each attempt; if the setting is absent the port is passed as null.
				port = Integer.valueOf(SettingHelper.getHttpsPort());
			}
			try {
				// Returns 0 without retrying unless a backup licence flag is "true", external
				// storage is selected, and restoreIp is non-empty.
				if ((!SettingHelper.getBackupLicenced().equalsIgnoreCase("true") && !SettingHelper.getServerBackupLicensed().equalsIgnoreCase("true"))
						|| !SettingHelper.getIsExternalStorageSelected().equalsIgnoreCase("true")
						|| StringUtils.isEmpty(restoreIp)) {
					NotificationHelper.successfulRestore = 0;
					logger.debug("Restore Failed");
					return 0;
				}
				// skipValue is made once before the loop, so every retry gets the same counter
				// object.
				response = multiThreadRestoreAdapter.downloadRestorePageViaGateway(restoreIp,port,
				SettingHelper.readTokenFromFile(), SettingHelper.getCloudName(),  restoreElements, skipValue,SettingHelper.getDeviceUUId(),restoreElement1,SettingHelper.getOsName(), isSync);
				
				if (response == 204) {
					NotificationHelper.successfulRestore = 5;
				}
				if(response == 429) {
					stopRestore.set(true);
					NotificationHelper.successfulRestore = 7;
					return 429;
					}
				// Any code other than 4 sets the status to 0. For 204, the 5 set above is
				// overwritten with 0 here.
				if (response!=4 ) {
					logger.debug("....FILE_DOWNLOAD nots_SUCESS .");
					NotificationHelper.successfulRestore = 0;
				}
				// A 4 response sets 2 only when the summary count is still "0"; otherwise the
				// status is left as it was.
				if (response == 4 && "0".equalsIgnoreCase(restoreElement1.getRestoreCount())) {
					NotificationHelper.successfulRestore = 2;
				}
				// The difference is taken after the download. For example, if the count was "3"
				// and is now "10", 7 is added. A non-numeric count throws, which is caught below,
				// and the call then returns 0.
				restoreCount.addAndGet(Integer.valueOf(restoreElement.getRestoreCount().trim()) - Integer.valueOf(countBefore));
				restoredSize.addAndGet(restoreElement.getTotalRestoredSize() - sizeBefore);
				restoreElement1.setRestoreCount(restoreCount.get() + "");
				restoreElement1.setTotalRestoredSize(restoredSize.get());
				restoreElement1.setFileBeingRestored(restoreElement.getFileBeingRestored());
				// Counts each request that reached this point, whatever its response code, except
				// 429.
				noOfBatches.incrementAndGet();
				restoreElement1.setRestoredFolderCount(noOfBatches.get());
				logger.debug(restoreElement.getFileBeingRestored() + " restore count and size:" + restoreCount.get() +" " + restoredSize.get());
				return response;
			} catch (CrawlAdapterException e) {
				// Wait and retry the download
				logger.debug("Exception : " + e);
				logger.error("Crawl Adapter Exception:" + e.getMessage());
				logger.debug("retry after time interval>>>" + sleepTime);
				retry = true;
				downloadcount++;
				ZallaviaFileSystemUtils.sleepForGivenTime(sleepTime);
				sleepTime = (1000l * 60* doubling);
		    } catch (Exception e) {
		    	NotificationHelper.successfulRestore = 0;
				logger.error("unsuccessfulRestore, Exception: ",e);
		    }
		} while (retry && downloadcount < 6);
		
		// Reached only if no attempt returned. An interrupt seen here becomes an
		// InterruptedException instead of 0, and the thread's flag is set again first.
		if (Thread.currentThread().isInterrupted()) {
		      Thread.currentThread().interrupt();
		      throw new InterruptedException();
		}
		
		return 0;
	}

	/**
	 * Sends any failed entries to the cleanup interface and clears them, so calling it twice does
	 * not send them again. The adapter is only logged, not closed.
	 */
	public void cancelUpload() {
		/*
		 * Updates the failed backup entries in the BackupCrawlTable and clears them.
		 */
		if (failedBackupTOs != null) {
			cleanupInterface.updateBackupCrawlTable(failedBackupTOs);
			failedBackupTOs.clear();
		}
		if (multiThreadRestoreAdapter != null) {
			logger.debug("Canceling upload>>>>>>>>");
		} else {
			logger.debug("multiThreadBackupAdapter is null>>>>>>>>>>>>");
		}
		
	}
}
