/*
 * Runs one backup pass for the configured folders. It crawls them into a crawl table, compares
 * that crawl with the backup image table to find new and deleted entries, and sends both to the
 * server in chunks for validation. It then hands the remaining files and the server's dedup
 * entries to a subclass upload thread, and reports batch status and statistics.
 * NotificationHelper.backUpStarted guards against overlapping passes. crawledFileList buffers
 * crawl results between the recursive scan and the crawl table. dedupToSet is filled by validation
 * responses and consumed by the upload step.
 */
package com.zallavia.epa.common.service.backup;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.common.dao.BackUpImageDAOImpl;
import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.BackupCrawlDAOImpl;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.dao.BackupStatisticsDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.constant.CrawlLifecycle;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.BackupElement;
import com.zallavia.epa.core.element.BackupFilesStatElement;
import com.zallavia.epa.core.element.BackupListResponseElement;
import com.zallavia.epa.core.element.BackupStatElement;
import com.zallavia.epa.core.element.BackupStatElementList;
import com.zallavia.epa.core.element.BackupValidationElement;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.element.FileListElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.exception.DatabaseException;
import com.zallavia.epa.core.exception.EndpointGeneralException;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.helper.enumeration.BackupFoldersToBeSkipped;
import com.zallavia.epa.core.service.sync.BaseJob;
import com.zallavia.epa.core.service.transformer.CreateXmlObject;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.BackUpCrawlFileTO;
import com.zallavia.epa.core.to.BackUpStatFileTO;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.BackupOrRestoreStatusTo;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.DedupTO;
import com.zallavia.epa.core.to.GzipTO;
import com.zallavia.epa.helper.exceptions.BaseException;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses supply the systray icon changes, pause handling and the upload thread; this class
 * drives the crawl, validation and batch reporting around them.
 */
public abstract class BackUpJob extends BaseJob {


	private Logger logger=LoggerFactory.getLogger(BackUpJob.class);
	
	private BackUpFolderDAOImpl backUpFolderDAOImpl=null;
	private BackUpImageDAOImpl backUpImageDAOImpl=null;
	private BackupAdapter backupAdapter = null;
	/**
	 * Starts true and becomes false once the backup image table holds any entry; it is sent with
	 * every validation request.
	 */
	boolean isFirstTimeCrawl = true;
	/**
	 * Last cloud address used for validation; sendWebRequest and retryUsingUpdatedIp overwrite it,
	 * and run pings it after a partial upload.
	 */
	protected String currentIP = null;
	boolean manual = false;
	protected Integer currentPort = null;
	/**
	 * Files and folders found by the crawl that are not yet written to the crawl table; being a
	 * set, re-adding the same File adds nothing.
	 */
	Set<File> crawledFileList = new HashSet<>();
	/**
	 * Field initializers run in textual order, so getCrawlLimit can log only because the logger
	 * field is declared above; a non-numeric setting throws here, while the object is being
	 * constructed.
	 */
	private final int crawlFileLimit = getCrawlLimit();
	/**
	 * Buffer size above which the crawl flushes to the crawl table, so a flush happens at 5001
	 * entries, not 5000.
	 */
	private static final int CRAWL_LIMIT_FOR_DB_INSERT = 5000;
	/**
	 * Incremented on each crawl-table flush during the scan.
	 */
	private int noOfDBWritesForCrawlFileLimit = 0;
	/**
	 * Collects dedup entries from every validation response in this pass; run hands it to the
	 * upload thread and then sets it to null.
	 */
	Set<DedupTO> dedupToSet = new HashSet<>();
	BackupCrawlDAOImpl backupCrawlDAOImpl = new BackupCrawlDAOImpl(SettingHelper.getBackUpCrawlDbUrl());
	BackupStatisticsDAOImpl backupStatisticsDAOImpl = new BackupStatisticsDAOImpl(SettingHelper.getBackUpDbUrl());
	
	public BackUpJob(boolean manualVal) {
		this.backUpFolderDAOImpl = new BackUpFolderDAOImpl(SettingHelper.getBackUpDbUrl());
		this.backUpImageDAOImpl = new BackUpImageDAOImpl(SettingHelper.getBackUpDbUrl());
		this.backupAdapter = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
		this.manual = manualVal;
	}
	
	public abstract void updateSystrayImageAccordingToStage(String stage);
	
	protected abstract void scanFileSystemByType(BackupFolderTO folder);
	
	@Override
	public void run() {
		BackupActivityTO backupActivityTO = new BackupActivityTO();
		BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
		try {
			// A pass already marked as started makes this call return at once, leaving that pass's
			// state untouched.
			if (NotificationHelper.backUpStarted) {
				logger.debug("Backup Started:" + NotificationHelper.backUpStarted);
				return;
			} else {
				NotificationHelper.backUpStarted = true;
				// Counters are reset before any work so progress shown to the user starts from
				// zero.
				NotificationHelper.setTotalBackupCount(0);
				NotificationHelper.setNoOfFilesToBeBackedUp(0);
				List<BackupFolderTO> listOfFolder = backUpFolderDAOImpl.getAllFolderToBackUpFiles();
				Set<BackupTO> backUpSet=new HashSet<>();
				Set<BackupTO> deletedSet=new HashSet<>();
				// Tables must exist before the scan and the image-table reads below use them.
				createTablesIfNotExist();
				// Clears and refills the crawl table, so the count and rows read next describe
				// only this crawl.
				scanFileSystem(listOfFolder);
				checkIfPathExists(listOfFolder);
				int crawlFileCount = backupCrawlDAOImpl.getCountOfTable();
				logger.debug("Current count from crawl table is:" + crawlFileCount);
				List<BackUpCrawlFileTO>crawlFileTOs = backupCrawlDAOImpl.getCrawlBackUpFiles();
				// Fills backUpSet with crawled entries not yet in the image table and deletedSet
				// with image entries no longer found on disk.
				getFilesFromCrawlTable(backUpSet,deletedSet,crawlFileTOs);
				// Nothing new and nothing deleted: the crawl rows are discarded and the pass ends
				// idle without contacting the batch service.
				if (backUpSet.isEmpty()&&deletedSet.isEmpty()) {
					logger.debug("No files to be backed up"); 
					backupCrawlDAOImpl.clearTable(crawlFileTOs);
					NotificationHelper.backUpStarted=false;
					updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_IMAGE);
					return;
				}else {
					// Validates both sets with the server; files the server says not to upload are
					// dropped from backUpSet and recorded as backed up, and deleted entries leave
					// the image table.
					chunkBackupFilesAndCallForUpload(backUpSet,deletedSet);
					List<BackupTO> backUpList=new ArrayList<>(backUpSet);
					// Folders stay in the upload list but are not counted. Example: files of 10,
					// 20 and 30 bytes plus two folders give a count of 3, a size of 60 and
					// totalSize "3".
					int totalFilesExcludeFolder = 0;
					long totalSizeToBeUploaded = 0;
					for (BackupTO backupTO : backUpList) {
						if(!backupTO.isFolder()) {
							totalFilesExcludeFolder++;
							totalSizeToBeUploaded += backupTO.getFileSize();
						}
					}
					String totalSize =String.valueOf(totalFilesExcludeFolder);
					// Only folders survived validation, so there is nothing to upload and the pass
					// ends idle.
					if (totalFilesExcludeFolder==0) {
						logger.debug("Backup List is zero");
						backupCrawlDAOImpl.clearTable(crawlFileTOs);
						NotificationHelper.backUpStarted=false;
						updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_IMAGE);
						return;
					}else
					{
						NotificationHelper.setNoOfFilesToBeBackedUp(totalFilesExcludeFolder);
						NotificationHelper.setTotalSizeToBeUploaded(totalSizeToBeUploaded);
						String status="STARTED";
						backupActivityTO.setBatchStatus(status); 
						// Registers the batch as STARTED with an empty id and progress "0/N";
						// backupBatchInitiated returns "-1" when the call throws, and an empty id
						// is also treated as failure.
						String batchId=backupBatchInitiated(status,"",0,backupActivityTO.getFailCode(),0,"0/"+totalSize,crawlFileCount);
						if ("".equals(batchId)||"-1".equals(batchId)) {
							backupActivityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
							backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
							updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_NOINTERNET_ICON);
							NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_UNAUTHORIZED_ERROR);
							NotificationHelper.backUpStarted = false;
							return;
						}else
						{ 
							backupActivityTO.setBatchId(batchId);
							// Closes out an earlier batch still marked STARTED and aborts an
							// earlier INPROGRESS activity before this run's activity row is added
							// below.
							validatePreviousBackupActivity(backupActivityHistoryDAOImpl);
							backupActivityTO.setBackupActivityStatus(CrawlLifecycle.INPROGRESS.toString()); 
							backupActivityTO.setBackupActivityTimeStamp(String.valueOf(System.currentTimeMillis()));
							// The id returned by the insert is kept so the later updates change
							// this same activity row.
							backupActivityTO.setBackupActivityID(backupActivityHistoryDAOImpl.addEventToBackupActivityHistoryTable(backupActivityTO));
							backupActivityTO.setBackupUploadCount("0/"+totalSize);
							backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
							// These names feed the statistics that sendBackupStatisticsToServer
							// sends and then clears after a completed batch.
							backupStatisticsDAOImpl.insertListOfFileNamesIntoTable(backUpList);
							// The steps after this read the upload count from NotificationHelper,
							// so they rely on the uploads having been counted by the time it
							// returns.
							startBackUpThread(backUpList,dedupToSet);
							backupCrawlDAOImpl.clearTable(crawlFileTOs);
							dedupToSet =null;
							logger.debug("Backup Finished. CrawlTable Deleted");
							// Every configured folder gets the new sync time, including folders
							// that were excluded by policy or did not exist.
							for (BackupFolderTO backupFolderTO : listOfFolder) {
								backupFolderTO.setLastSyncTime(System.currentTimeMillis());
							}
							backUpFolderDAOImpl.updateAll(listOfFolder);
							SettingHelper.setLastSuccessfulBackup(System.currentTimeMillis());
							// Compared as strings: 3 uploads of totalSize "3" give FINISHED, and 2
							// of "3" give STOPPED.
							if(String.valueOf(NotificationHelper.getTotalBackupCount()).equals(totalSize)){
								backupActivityTO.setBackupActivityStatus(CrawlLifecycle.FINISHED.toString());
							}else {
								backupActivityTO.setBackupActivityStatus(CrawlLifecycle.STOPPED.toString());
							}
							backupActivityTO.setBackupUploadCount(String.valueOf(NotificationHelper.getTotalBackupCount())+"/"+totalSize);
							backupActivityTO.setTotalUploadSize(NotificationHelper.getTotalUploadSize());
							backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
							int totalFilesUploaded = NotificationHelper.getTotalBackupCount();
							// Only a full upload reports COMPLETED; the id returned by this second
							// call replaces batchId, and statistics are sent only when it is not
							// "-1".
							if (String.valueOf(totalFilesUploaded).equals(totalSize)) {
								status = "COMPLETED";
								backupActivityTO.setBatchStatus(status);
								backupActivityTO.setFailCode(0);
								long totalUploadSize=backupActivityTO.getTotalUploadSize();
								String uploadedList=backupActivityTO.getBackupUploadCount();
								int errorCode=backupActivityTO.getFailCode();
								// Passes the activity's fail code, which was just set to 0,
								// together with the final count, size and progress string.
								batchId=backupBatchInitiated(status,batchId,NotificationHelper.getTotalBackupCount(),errorCode,totalUploadSize,uploadedList,crawlFileCount);
								if (!"-1".equals(batchId)) {
									sendBackupStatisticsToServer(batchId);
									backupActivityTO.setBatchId(batchId);
									backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
								}
							}else {
								// Partial upload: the stored fail code decides the report. 912
								// sends nothing, 1992 and 1981 send FAILED, and any other code
								// pings the server, recording 2304 and sending COMPLETED only on a
								// 400 reply.
								BackupActivityTO backupActivityTO1 = backupActivityHistoryDAOImpl.getCurrentStatusFromBackupActivityHistoryTable();
								if (backupActivityTO1.getFailCode()==912||backupActivityTO1.getFailCode()==1992||backupActivityTO1.getFailCode()==1981) {
									if (backupActivityTO1.getFailCode()==1992 ||backupActivityTO1.getFailCode()==1981) {
										PolicyManagementServerHelper.sendCurrentStatisticsToServerBeforeExit("FAILED",true);	
									}	
								}else 
								{
									int response = backupAdapter.pingParacloud(currentIP);
									if(response==HttpStatus.SC_BAD_REQUEST)
									{
										PolicyManagementServerHelper.updateFailCodeToActivityHistory(2304);
										PolicyManagementServerHelper.sendCurrentStatisticsToServerBeforeExit("COMPLETED",true);	

									}
								}
							}
						}
					}
					// Reached by each path through the batch logic that does not return earlier,
					// so the flag and icon are reset after both complete and partial uploads.
					NotificationHelper.backUpStarted=false;
					updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_IMAGE);
					return;
				}
			}
		}  catch (BaseException baseException) {
			logger.error("baseException ", baseException);
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_NOINTERNET_ICON);
			NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_UNAUTHORIZED_ERROR);
		} catch (RuntimeException e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error("Exception :", e);
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_NOINTERNET_ICON);
			NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_UNAUTHORIZED_ERROR);
		}  catch (Exception e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error("Unkown Exception :", e);
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_NOINTERNET_ICON);
			NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_UNAUTHORIZED_ERROR);
		}
		// Every non-exception path returns inside the try, so these lines run only after a caught
		// exception.
		this.jobSucceded=false;
		NotificationHelper.backUpStarted=false;
	}
	
	

	/**
	 * Collects every configured folder path that does not exist, one per line, and shows them in a
	 * single tooltip. Example: two missing folders A and B give "A\nB\n". Nothing is shown when
	 * all exist.
	 */
	private void checkIfPathExists(List<BackupFolderTO> listOfFolder) {
		List<String> listOfNotExistingFolders = new ArrayList<>();
		StringBuilder buffer = new StringBuilder();
		for (BackupFolderTO backupFolderTO : listOfFolder) {
			File file = new File(backupFolderTO.getFolderPath());
			if (!file.exists()) {
				listOfNotExistingFolders.add(backupFolderTO.getFolderPath());
				buffer.append(backupFolderTO.getFolderPath());
				buffer.append("\n");
			}
		}
		if (!listOfNotExistingFolders.isEmpty()) {
			String toolTipMessage = "Following folder or drive does not exist";
			String notExistingFolderPaths = buffer.toString();
			updateSystrayToolTipNotification(toolTipMessage, notExistingFolderPaths);
		}
	}

	/**
	 * Works on the activity record returned before this run adds its own. A batch left in STARTED
	 * is stored locally as FAILED and reported to the server with count 0 and crawl count 0, and
	 * its statistics are sent when a valid id comes back. An activity still INPROGRESS becomes
	 * ABORTED. A null record is ignored.
	 */
	private void validatePreviousBackupActivity(BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl) {
		BackupActivityTO backupActivityTO = backupActivityHistoryDAOImpl.getCurrentStatusFromBackupActivityHistoryTable();
		if (backupActivityTO != null&&"STARTED".equals(backupActivityTO.getBatchStatus())) {
			backupActivityTO.setBatchStatus("FAILED");
			String batchId=backupActivityTO.getBatchId();
			int errorCode=backupActivityTO.getFailCode();
			logger.debug("the fail code is:"+errorCode);
			long totalUploadSize=backupActivityTO.getTotalUploadSize();
			String uploadedList=backupActivityTO.getBackupUploadCount();
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			// The returned id replaces the stored one only for deciding whether statistics are
			// sent; the local record already holds FAILED from the update above.
			batchId=backupBatchInitiated(backupActivityTO.getBatchStatus(),batchId,0,errorCode,totalUploadSize,uploadedList,0);
			if (batchId!=null&&!"-1".equals(batchId)) {
				sendBackupStatisticsToServer(batchId);
			}
		}
		if (backupActivityTO != null) {
			if (backupActivityTO.getBackupActivityStatus().equals(CrawlLifecycle.INPROGRESS.toString())) {
				backupActivityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
				backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			}
		}
	}


	public abstract void startBackUpThread(List<BackupTO> backupTOList, Set<DedupTO> dedupToSet2) throws InterruptedException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException;
	
	public abstract void pauseBackup(boolean pause,boolean isAbort);



	/**
	 * Splits validation into requests of at most crawlFileLimit entries. Full add chunks go with
	 * an empty delete set, full delete chunks with an empty add set, and the leftovers of both
	 * share one final request, which is sent even when both are empty. Example: limit 500, 1200
	 * adds and 300 deletes give requests of 500 adds, 500 adds, then 200 adds with 300 deletes.
	 */
	private void chunkBackupFilesAndCallForUpload(Set<BackupTO> backUpList, Set<BackupTO> deletedSet) 
			throws CrawlAdapterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		Set<BackupTO> chunkBackupFilesTOSet=new HashSet<>();
		Set<BackupTO> chunkDeletedFilesTOSet=new HashSet<>();
		List<BackupTO> removeList =new ArrayList<>();
		Iterator<BackupTO> iterator=backUpList.iterator();
		while (iterator.hasNext()) {
			chunkBackupFilesTOSet.add(iterator.next());
			// A limit of 0 never matches, because the size is at least 1 after an add, so
			// everything goes in the final request.
			if (chunkBackupFilesTOSet.size()==crawlFileLimit) {
				createAndSendRequestAndUpdatedatabase(chunkBackupFilesTOSet,new HashSet<BackupTO>(),removeList);
				// The chunk set is reused, so clearing must follow the call that reads it.
				chunkBackupFilesTOSet.clear();
			}
		}
		iterator=deletedSet.iterator();
		while (iterator.hasNext()) {
			chunkDeletedFilesTOSet.add(iterator.next());
			if (chunkDeletedFilesTOSet.size()==crawlFileLimit) {
				createAndSendRequestAndUpdatedatabase(new HashSet<BackupTO>(),chunkDeletedFilesTOSet,removeList);
				chunkDeletedFilesTOSet.clear();
			}
		}
		// Sends whatever is left of both sets after the loops.
		createAndSendRequestAndUpdatedatabase(chunkBackupFilesTOSet,chunkDeletedFilesTOSet,removeList);
		chunkBackupFilesTOSet.clear();
		logger.debug("Final remove list size:"+removeList.size()+"Backuplist size before:"+backUpList.size());
		// removeList gathers the server's "do not upload" files from every chunk; they are removed
		// from the caller's set only after all requests succeed.
		backUpList.removeAll(removeList);
	}

	/**
	 * BaseException and DatabaseException are thrown here without being declared, so they are
	 * unchecked and end the pass in run's handlers.
	 */
	private void createAndSendRequestAndUpdatedatabase(Set<BackupTO> backUpList, Set<BackupTO> deletedSet,
			List<BackupTO> removeList) throws CrawlAdapterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		List<BackupTO> filesNotToUpload=null;
		byte[] bs = createWebRequest(backUpList,deletedSet);
		if(bs==null) {
			throw new BaseException("gzip byte array is null,serialization failed");
		}
		else {
			filesNotToUpload = sendWebRequest(bs);
			// Files the server will not accept are both removed from the upload set later and
			// inserted into the image table, so later crawls treat them as already backed up.
			removeList.addAll(filesNotToUpload);
			if (!filesNotToUpload.isEmpty()) {
				boolean insertionResult = this.backUpImageDAOImpl.insertListIntoTable(filesNotToUpload);
				if(!insertionResult) {
					throw new DatabaseException("insert list into table failed");
				}
			}
			if(!deletedSet.isEmpty()) {
				// Deleted entries leave the image table only after the server accepted the request
				// that listed them.
				boolean deletionResult = this.backUpImageDAOImpl.removeListFromTable(new ArrayList<>(deletedSet));
				if(!deletionResult) {
					throw new DatabaseException("remove list from table failed");
				}
			}
		}
		
	}

	/**
	 * Builds one validation element holding the add list and the delete list, then serializes it
	 * into a gzip byte array; a null result means serialization failed.
	 */
	private byte[] createWebRequest(Set<BackupTO> backUpList, Set<BackupTO> deletedSet){
		List<FileElement> newBackupFileElements = new ArrayList<FileElement>();
		List<FileElement> deletedBackupFileElements = new ArrayList<FileElement>();
		convertBackupTOListToBackupElementList(backUpList,newBackupFileElements);
		convertBackupTOListToBackupElementList(deletedSet,deletedBackupFileElements);
		FileListElement newBackupFileListElement = new FileListElement();
		FileListElement deletedBackupFileListElement = new FileListElement();
		newBackupFileListElement.setFileElementList(newBackupFileElements);
		deletedBackupFileListElement.setFileElementList(deletedBackupFileElements);
		BackupValidationElement backupValidationElement = new BackupValidationElement();
		backupValidationElement.setFilesToAddList(newBackupFileListElement);
		backupValidationElement.setFilesToDeleteList(deletedBackupFileListElement);
		return CreateXmlObject.createGzipByteArrayForValidateBackUpRequest(backupValidationElement);
	}

	/**
	 * Refreshes address and port from settings before each request. If no HTTPS port is stored,
	 * currentPort keeps the value it already had.
	 */
	private List<BackupTO> sendWebRequest(byte[] bs) throws CrawlAdapterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		currentIP = SettingHelper.getCurrentCloudIpAddress();
		if (SettingHelper.getCurrentHttpsPort() != null) {
			currentPort = Integer.valueOf(SettingHelper.getCurrentHttpsPort());
		}
		GzipTO gzipResponse = backupAdapter.validateDeltaForBackUp(bs,currentIP, currentPort,isFirstTimeCrawl,SettingHelper.readTokenFromFile());

		// A missing reply, 404, 400 or 503 triggers the address fallback chain before any status
		// is judged.
		if (gzipResponse == null 
				|| gzipResponse.getResponseCode() == HttpStatus.SC_NOT_FOUND
				|| gzipResponse.getResponseCode() == HttpStatus.SC_BAD_REQUEST
				|| gzipResponse.getResponseCode() == HttpStatus.SC_SERVICE_UNAVAILABLE
				) {
			
			gzipResponse = retryUsingUpdatedIp(bs,gzipResponse);
		}
		if(gzipResponse==null){
			throw new CrawlAdapterException(" null gzipResponse (connection error)");
		}
		int responseCode = gzipResponse.getResponseCode();
		// Each non-200 status maps to its own CrawlAdapterException. 416 and 420 also store
		// license and device flags, and 421 sets sessionExpired before throwing.
		if (responseCode==HttpStatus.SC_BAD_REQUEST||responseCode==HttpStatus.SC_NOT_FOUND) {
			throw new CrawlAdapterException(" HTTP_DEVICE_SESSION_EXPIRED or HTTP_BAD_REQUEST or HTTP_NOT_FOUND:" + responseCode);

		}else if (responseCode==416) {
			licenseExpired = true;
			SettingHelper.setLicenseActive(false);
			throw new CrawlAdapterException(" License Expired");
		} 
		else if (responseCode==420) {
			deviceBlocked = true;
			SettingHelper.setDeviceBlocked(true);
			throw new CrawlAdapterException(" User Device Blocked");
		} 
		else if (responseCode==417) {
			throw new CrawlAdapterException("User Limit Reached");
		}
		else if (responseCode ==421) {
			sessionExpired = true;
			throw new CrawlAdapterException("Session Expired");
		}
		else if (responseCode==HttpStatus.SC_UNAUTHORIZED) {
			throw new CrawlAdapterException("Unauthorized");
		}
		else if (responseCode !=HttpStatus.SC_OK) {			
			throw new CrawlAdapterException(" Server Error: " + responseCode);
		}
		byte[] responseByte =gzipResponse.getResponse();
		BackupListResponseElement backupListResponseElement =Xmlparser.parseBackupListResponse(responseByte);
		// A reply that cannot be parsed is treated like a connection failure.
		if(backupListResponseElement==null) {
			throw new CrawlAdapterException(" backupListResponseElement; parsed response null");
		}
		// Dedup entries from each chunk accumulate in the shared set that the upload step
		// receives.
		List<DedupTO> dedupTOs=getDedupListFromResponse(backupListResponseElement);
		dedupToSet.addAll(dedupTOs);
		return ObjectUtils.convertFileElementToBackupTO(backupListResponseElement.getFilesNotToAddList().getFileElementList(), "0");
	}

	private List<DedupTO> getDedupListFromResponse(BackupListResponseElement backupListResponseElement) {
		return ObjectUtils.convertKeyValueElementToDedupTO(backupListResponseElement.getFilesNotToAddList().getMd5AndDedupedIdList());
	}

	/**
	 * Tries the local address without a port, then the public address without a port, then the
	 * public address with the HTTPS port if one is set. Each step runs only while the previous
	 * result is null, 404 or 400. With a 503 input the first step is skipped, but gzipRes is still
	 * null, so the chain starts at the public address.
	 */
	private GzipTO retryUsingUpdatedIp(byte[] bs, GzipTO gzipResponse) throws InvalidKeyException,
	NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException,
	IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		SettingHelper.checkAndUpdateIpAddress();
		GzipTO gzipRes = null;
		if (gzipResponse == null 
		|| gzipResponse.getResponseCode() == HttpStatus.SC_NOT_FOUND
		|| gzipResponse.getResponseCode() == HttpStatus.SC_BAD_REQUEST) {
			currentIP = SettingHelper.getGaeLocalIpAddress();
			currentPort = null;
			gzipRes = backupAdapter.validateDeltaForBackUp(bs,currentIP, currentPort,isFirstTimeCrawl,SettingHelper.readTokenFromFile());

		}
		if (gzipRes == null 
				|| gzipRes.getResponseCode() == HttpStatus.SC_NOT_FOUND
				|| gzipRes.getResponseCode() == HttpStatus.SC_BAD_REQUEST) {
			currentIP = SettingHelper.getPublicIpAddress();
			currentPort = null;
			gzipRes = backupAdapter.validateDeltaForBackUp(bs,currentIP, currentPort,isFirstTimeCrawl,SettingHelper.readTokenFromFile());
		}
		if ((gzipRes == null 
				|| gzipRes.getResponseCode() == HttpStatus.SC_NOT_FOUND
				|| gzipRes.getResponseCode() == HttpStatus.SC_BAD_REQUEST)
			&& SettingHelper.getHttpsPort() != null) {
			currentIP = SettingHelper.getPublicIpAddress();
			currentPort = Integer.valueOf(SettingHelper.getHttpsPort());
			gzipRes = backupAdapter.validateDeltaForBackUp(bs,currentIP, currentPort,isFirstTimeCrawl,SettingHelper.readTokenFromFile());

		}
		// Any result other than null, 404 or 400 counts as reachable here, and that address and
		// port are stored and applied as the current ones.
		if (!((gzipRes == null 
				|| gzipRes.getResponseCode() == HttpStatus.SC_NOT_FOUND
				|| gzipRes.getResponseCode() == HttpStatus.SC_BAD_REQUEST))) {
			SettingHelper.setCurrentHttpsPort(currentPort == null ? null : String.valueOf(currentPort));
			SettingHelper.setCurrentCloudIpAddress(currentIP);
			SettingHelper.applyChangesToSharedPreferences(false);
		}
		return gzipRes;
	}

	/**
	 * Appends one BackupElement per transfer object to the supplied list; an empty set adds
	 * nothing.
	 */
	private void convertBackupTOListToBackupElementList(Set<BackupTO> fileTOList,
			List<FileElement> fileElementList) {
		for (BackupTO fileTO : fileTOList) {
			BackupElement fileElement = new BackupElement();
			ObjectUtils.copyBackupTOtoFileElement(fileTO,fileElement);
			fileElementList.add(fileElement);
		}
	}
	
	private void createTablesIfNotExist(){
		backUpFolderDAOImpl.createBackUpTable();
		backUpImageDAOImpl.createTable();
	}
	
	/**
	 * The crawl table is cleared even when no folders are configured, so earlier rows never
	 * survive into this pass.
	 */
	private void scanFileSystem(List<BackupFolderTO> files) throws InterruptedException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		backupCrawlDAOImpl.clearEntireTable();
		if (files.isEmpty()) return;
		List<String>excludedFoldersFromPolicy = null;
		logger.debug("START CRAWL "+System.currentTimeMillis());
		// Only a licensed backup loads the size limit, extension filter and excluded folders;
		// otherwise no policy filtering applies to the top-level folders.
		if(SettingHelper.getBackupLicenced().contentEquals("true")) {
			backUpFolderDAOImpl = new BackUpFolderDAOImpl(SettingHelper.getBackUpDbUrl());
			BackupPolicyDAOImpl backupPolicyDAOImpl= new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
			FilesBeSkippedAsPerPolicy.allowedSize=FilesBeSkippedAsPerPolicy.getCurrentPolicyMaxSize();
			setFilterDetails();
			excludedFoldersFromPolicy = backupPolicyDAOImpl.getExcludedFoldersList();
		}
		// A failure in one folder is logged and the loop moves on to the next folder.
		for(BackupFolderTO file:files){
			try {
				if (excludedFoldersFromPolicy != null && !excludedFoldersFromPolicy.isEmpty() && FilesBeSkippedAsPerPolicy.skipExcludedFolders(excludedFoldersFromPolicy, file.getFolderPath(), true)) 
					continue;
				// Passing a null map turns off the modified-time check, so every eligible file is
				// crawled.
				scanFileSystemByTypeAndStartUpload(file.getFolderPath(),null);
				// Flushes what the recursive walk left in the buffer after each top-level folder.
				if (!crawledFileList.isEmpty()) {
					noOfDBWritesForCrawlFileLimit++;
					logger.debug("Files to be inserted "+crawledFileList.size());
					List<File> fileList = new ArrayList<>();
					fileList.addAll(crawledFileList);
					backupCrawlDAOImpl.insertListOfFileNamesIntoTable(fileList);
					crawledFileList.clear();
					fileList.clear();
				}
			} catch (RuntimeException e) {
				logger.trace(new StringBuilder().append(e).toString());
				logger.error(new StringBuilder("exception while crawl in runtime exception").append(e.getMessage()).toString());
			}   catch (Exception e) {
				logger.trace(new StringBuilder().append(e).toString());
				logger.error(new StringBuilder("exception while crawl").append(e.getMessage()).toString());
			}  
		}
		logger.debug("END CRAWL :"+System.currentTimeMillis());
	}
	
	/**
	 * deletedSet starts as every image-table entry, and any entry whose file name matches a
	 * crawled entry is taken out, leaving only entries missing from disk. backupSet then drops
	 * entries equal to image entries under BackupTO equality, not by name alone. Example: image
	 * {a,b} and crawl {a,c} leave deleted {b}.
	 */
	private void getFilesFromCrawlTable(Set<BackupTO> backupSet,Set<BackupTO> deletedSet,List<BackUpCrawlFileTO> crawlFileTOs) {
		List<BackupTO>backUpFileTOs=backUpImageDAOImpl.readAllEntriesFromBackupImageTable();
		// A null read stands for a database error and ends the pass.
		if (backUpFileTOs==null) {
			throw new DatabaseException("Sql Exception occurred while readAllEntriesFromTable");
		}
		deletedSet.addAll(backUpFileTOs);
		if (!backUpFileTOs.isEmpty()) {
			isFirstTimeCrawl=false;
		}
		List<BackupTO> list = ObjectUtils.createBackupElementForFileNames(crawlFileTOs);
		if (list!=null) {
			backupSet.addAll(list);
		}
		List<BackupTO> removeList =new ArrayList<>();
		// Compares every crawled entry with every image entry, so the cost grows with the product
		// of their sizes.
		for (BackupTO backTo : backupSet) {
			for (BackupTO backupTO : deletedSet) {
				if (backTo.getFileName().equals(backupTO.getFileName())) {
					removeList.add(backupTO);
				}
			}
		}
		deletedSet.removeAll(removeList);
		backupSet.removeAll(backUpFileTOs);
	}

	/**
	 * Builds a status report with device, disk space, configured folders and counts, and returns
	 * the id the adapter returns. Any exception gives "-1" instead of propagating, so callers must
	 * check for it.
	 */
	public String backupBatchInitiated(String batchStatus, String batchId, int totalCount ,int errorCode, long totalUploadSize, String totalUploadedCount,int crawlCount) {
		String jobType="BACKUP";
		String batchIdentity;
		try {
			logger.debug("the STATUS:"+batchStatus);
			BackupOrRestoreStatusTo backupOrRestoreStatusTo= new BackupOrRestoreStatusTo();
			backupOrRestoreStatusTo.setStatus(batchStatus);
			backupOrRestoreStatusTo.setIp(SettingHelper.getCurrentCloudIpAddress());
			backupOrRestoreStatusTo.setToken(SettingHelper.readTokenFromFile());
			backupOrRestoreStatusTo.setBatchId(batchId);
			backupOrRestoreStatusTo.setJobType(jobType);
			backupOrRestoreStatusTo.setDeviceName(SettingHelper.getDeviceName());
			backupOrRestoreStatusTo.setTotalCount(totalCount);
			backupOrRestoreStatusTo.setErrorCode(errorCode);
			backupOrRestoreStatusTo.setDeviceUUID(SettingHelper.getDeviceUUId());
			backupOrRestoreStatusTo.setTotalUploadSize(totalUploadSize);
			backupOrRestoreStatusTo.setTotalUploadedCount(totalUploadedCount);
			backupOrRestoreStatusTo.setCrawlCount(crawlCount);
			backupOrRestoreStatusTo.setCrawlTimeStamp("0");
			backupOrRestoreStatusTo.setFullBackup(false);
			backupOrRestoreStatusTo.setDiskSpaceDetails(new ZallaviaFileSystemUtils().getSystemSpace());
			backupOrRestoreStatusTo.setPolicyConfiguredFolders(getConfiguredBackupFolders());
			batchIdentity= backupAdapter.sendEmailNotification(backupOrRestoreStatusTo);
		} catch (Exception e) {
			batchIdentity = "-1";
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(" Exception inside  put batch " + e.getMessage());
		}
		return batchIdentity;
	}

	/**
	 * Recursively walks one folder, adding eligible files and folders to the shared
	 * crawledFileList. The buffer is written to the crawl table and cleared whenever it exceeds
	 * 5000 entries on entry or exit. The list returned is a copy of that shared buffer.
	 */
	private List<File> scanFileSystemByTypeAndStartUpload(String completeParentPath, Map<String, Long> fileHashMap) throws InterruptedException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		List<File> file = null;
		if (crawledFileList.size()>CRAWL_LIMIT_FOR_DB_INSERT) {
			logger.debug("Files to be inserted "+crawledFileList.size());
			noOfDBWritesForCrawlFileLimit++;
			List<File> fileList = new ArrayList<>();
			fileList.addAll(crawledFileList);
			backupCrawlDAOImpl.insertListOfFileNamesIntoTable(fileList);
			crawledFileList.clear();
			fileList.clear();
		}
		Boolean checkList = true;
		String fullParentPath = checkForMacBasePath(completeParentPath);
		File currentFolder = new File(fullParentPath);
		File[] childFileAndFolderNames = currentFolder.listFiles();
		// listFiles returns null for a missing path or a non-directory, and the caller then adds
		// nothing.
		if (childFileAndFolderNames==null) {
			//folder path not exist
			return file;
		}
		int noOfChildFilesAndFolders = childFileAndFolderNames.length;
		if(fileHashMap==null||fileHashMap.isEmpty()){
			checkList = false;
		}

		for(int i = 0; i < noOfChildFilesAndFolders; i++) {
			File currentProcessingFile = childFileAndFolderNames[i];
			// Entries whose names start with ".pbsdn" are deleted from disk, not crawled.
			if(currentProcessingFile.getName().startsWith(".pbsdn")) {
				// leftover .pbsdn files are deleted, not backed up
				currentProcessingFile.delete();
				continue;
			}
			// Skips entries named CHUNK, hidden entries, names in the skip list or starting with
			// "program files", and, for licensed backups, files rejected by policy.
			boolean isfileHidden = currentProcessingFile.getName().equals("CHUNK")|| currentProcessingFile.isHidden();
			boolean fileToBeSkipped = isFileToBeSkipped(currentProcessingFile.getName());
			boolean isFileToBeSkippedAsperPolicy = false;
			if(!currentProcessingFile.isDirectory()&&SettingHelper.getBackupLicenced().contentEquals("true")) {
				isFileToBeSkippedAsperPolicy = FilesBeSkippedAsPerPolicy.checkVariousPolicies(currentProcessingFile,true);
			}
			if(isfileHidden||fileToBeSkipped||isFileToBeSkippedAsperPolicy) continue;
			boolean isFileADirectory = currentProcessingFile.isDirectory();
			String absPath= currentProcessingFile.getAbsolutePath();
			// With a non-empty map, a file whose recorded modification time equals its current one
			// is unchanged and skipped.
			if (checkList && !isFileADirectory) {
				Long prevModifiedValue = fileHashMap.get(absPath);
				if (prevModifiedValue != null && prevModifiedValue.equals(new Long(currentProcessingFile.lastModified()))) {
					// unchanged since the recorded modification time, skip it
					continue;
				} 
			} 			
			// Folders are added before their contents, so the crawl table lists directories as
			// well as files.
			crawledFileList.add(currentProcessingFile);
			if(isFileADirectory){
				List<File> currentFolderCrawlFileTOList = scanFileSystemByTypeAndStartUpload(currentProcessingFile.getAbsolutePath(),fileHashMap);
				if (currentFolderCrawlFileTOList!=null) {
					// The recursive result is a copy of this same shared set, so re-adding it adds
					// no duplicates.
					crawledFileList.addAll(currentFolderCrawlFileTOList);
				}
			}			
		}
		if (crawledFileList.size()>CRAWL_LIMIT_FOR_DB_INSERT) {
			noOfDBWritesForCrawlFileLimit++;
			List<File> fileList = new ArrayList<>();
			fileList.addAll(crawledFileList);
			logger.debug(" Files to be inserted "+crawledFileList.size()); 
			backupCrawlDAOImpl.insertListOfFileNamesIntoTable(fileList);
			crawledFileList.clear();
		}
		List<File> fileList = new ArrayList<>();
		fileList.addAll(crawledFileList);
		return fileList;
	}
	
	/**
	 * Reads the stored per-file statistics, wraps them with the batch id, sends them and then
	 * clears the table. The send step logs its own errors, so the table is cleared even when
	 * sending fails. Only a read error skips the clear.
	 */
	private void sendBackupStatisticsToServer(String batchId) {
		try {
			List<BackUpStatFileTO> backUpStatFileTOs = backupStatisticsDAOImpl.getBackUpFiles();
			List<BackupFilesStatElement> backupFilesStatElements = new ArrayList<BackupFilesStatElement>();
			if (backUpStatFileTOs != null && !backUpStatFileTOs.isEmpty()) {
				convertBackUpStatFileToBackupFilesStatElementList(backUpStatFileTOs,backupFilesStatElements);
			}
			BackupStatElementList backupStatElementList = new BackupStatElementList();
			backupStatElementList.setFileElementList(backupFilesStatElements);
			BackupStatElement backupStatElement = new BackupStatElement();
			backupStatElement.setBatchId(batchId);
			backupStatElement.setFileElementList(backupStatElementList);
			createXmlAndSendBackuStatistics(backupStatElement);
			backupStatisticsDAOImpl.clearEntireTable();
		} catch (EndpointGeneralException e) {
			logger.error("Error in get backup file statistics from db for send backup file statistics",e);
		} 

	}

	private void convertBackUpStatFileToBackupFilesStatElementList(List<BackUpStatFileTO> backUpStatFileTOs, List<BackupFilesStatElement> backupFilesStatElements) {
		for (BackUpStatFileTO fileTO : backUpStatFileTOs) {
			BackupFilesStatElement fileElement = new BackupFilesStatElement();
			ObjectUtils.copyBackupStatTOtoBackupStatElement(fileTO,fileElement);
			backupFilesStatElements.add(fileElement);
		}
	}
	
	/**
	 * The "program files" prefix test does not depend on the enum value, so it can only match
	 * while the enum has at least one value. Example: "Program Files (x86)" is skipped.
	 */
	private boolean isFileToBeSkipped(String fileName)
	{
		for(BackupFoldersToBeSkipped.WindowsBackupFoldersToBeSkipped beSkipped: BackupFoldersToBeSkipped.WindowsBackupFoldersToBeSkipped.values())
		{
			if(beSkipped.name().equalsIgnoreCase(fileName)||fileName.toLowerCase().startsWith("program files")) return true;
		}
		return false;
	}
	
	/**
	 * substring(9) drops the nine characters of "Macintosh" and keeps the separator, so with "/"
	 * as separator "Macintosh/Users/x" becomes "/Users/x".
	 */
	private String checkForMacBasePath(String completeParentPath) {
		String mac = "Macintosh";
		if (completeParentPath.startsWith( mac+StringLiterals.FILE_SEPARATOR)) {
			return completeParentPath.substring(9);
		}
		return completeParentPath;
	}
	
	/**
	 * Uses the stored crawl limit when it is set, otherwise 500 entries per validation request.
	 */
	private int getCrawlLimit() {
		if(!StringUtils.isEmpty(SettingHelper.getBackupCrawlLimit())) {
			logger.debug("returning crawl limit"+SettingHelper.getBackupCrawlLimit());
			return Integer.valueOf(SettingHelper.getBackupCrawlLimit());
		}
		return 500;
	}
	
	private void createXmlAndSendBackuStatistics(BackupStatElement backupStatElement) {
		try {
			String xmlRequest= CreateXmlObject.createXmlForBackupStatElement(backupStatElement);
			// A null XML string means nothing is sent; the port is passed as null.
			if(xmlRequest!=null){
				backupAdapter.sendBackupFileStatistics(xmlRequest,SettingHelper.getCurrentCloudIpAddress(), null, SettingHelper.getUserName(),SettingHelper.readTokenFromFile());
			}		
		} catch (CrawlAdapterException | IOException | GeneralSecurityException e) {
			logger.error("Error in create xml Element for send backup file statistics",e);
		}		
	}

	
	/**
	 * The keys "extensionName" and "filterType" are copied into shared static fields; a null or
	 * empty map leaves the earlier values in place.
	 */
	private void setFilterDetails() {
		Map<String,String> exclusionMap =backUpFolderDAOImpl.getInclusionExtensions();
		if (exclusionMap!=null&&!exclusionMap.isEmpty()) {
			FilesBeSkippedAsPerPolicy.extensions =exclusionMap.get("extensionName");
			FilesBeSkippedAsPerPolicy.filterType =exclusionMap.get("filterType");
		}
	}
	
	
	/**
	 * Joins folder paths with "; " after each one, so two folders A and B give "A; B; ", and none
	 * give an empty string.
	 */
	private String getConfiguredBackupFolders() {
		List<BackupFolderTO> listOfFolder = backUpFolderDAOImpl.getAllFolderToBackUpFiles();
		StringBuilder backupFolders = new StringBuilder("");
		if (!listOfFolder.isEmpty()) {
			for (BackupFolderTO backupFolderTO : listOfFolder) {
				backupFolders.append(backupFolderTO.getFolderPath()).append("; ");
			}
		}
		return backupFolders.toString();
	}
}
