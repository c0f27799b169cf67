/*
 * Downloads the pending entries of a sync download table into the local device folder. run reads
 * the table in passes of up to 300 rows and hands each pass's files to a multi-threaded restore;
 * that restore's per-file callback feeds doPostchanges, while folders are created directly.
 * doPostchanges and downloadFile keep the download table, the current image table and the
 * notification counters in step with each outcome. A single-file HTTP path with gateway retry and
 * a multipart response parser share the temp-file, containment-check and conflict-rename steps.
 * downloadList is shared state: doPostchanges can match only entries present in the current pass's
 * list.
 */
package com.zallavia.epa.common.service.sync;

import com.zallavia.epa.common.dao.ActivityHistoryImpl;
import com.zallavia.epa.common.dao.DownloadTableImpl;
import com.zallavia.epa.common.dao.ImageTableImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.restore.MultiThreadRestore;
import com.zallavia.epa.common.service.settings.GetPrivacyGateway;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.SyncAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.exception.DatabaseException;
import com.zallavia.epa.core.helper.FileSystemUtility;
import com.zallavia.epa.core.service.network.NetworkHelper;
import com.zallavia.epa.core.service.sync.BaseJob;
import com.zallavia.epa.core.service.sync.interfaces.CleanupInterface;
import com.zallavia.epa.core.service.transformer.CreateXmlObject;
import com.zallavia.epa.core.to.ActivityTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.RestoreActivityTO;
import com.zallavia.epa.helper.exceptions.BaseException;
import com.zallavia.epa.helper.utils.ConflictFileNameGenerator;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.nio.channels.InterruptedByTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class  SyncDownloadJob extends BaseJob {
	private Logger logger = LoggerFactory.getLogger(SyncDownloadJob.class);
	/**
	 * Name of the temp file written inside each target directory before it is moved to the real
	 * name, so downloads into the same directory reuse one temp path.
	 */
	private static final String TMP_DOWNLOAD_NAME = ".pbsdn.tmp";
	/**
	 * Rows of the current pass; replaced at the start of each pass in run and searched by
	 * doPostchanges to find the entry a finished file belongs to.
	 */
	private List<FileTO> downloadList = null;
	/**
	 * Host used by the folder download call in handleHttpRequests; replaced there after a
	 * successful download made with a different address.
	 */
	private String downloadIP;
	private final String downloadTableURL;
	private final String cloudName;
	private Integer port;
	private final String devPath;
	private final String imagedbUrl;
	private final String timeStamp;
	private final String baseUrl;
	private final String curTableName;
	private SyncAdapter downloadAdapter = null;
	/**
	 * Number of finished entries, shown as the numerator of the "count/total" progress text.
	 */
	private int downloadCount = 0;
	/**
	 * File count read once from the download table at the start of run; used as the denominator of
	 * the progress text.
	 */
	private long totalsize = 0;
	private final String token;

	/**
	 * Gateway used for file downloads and for the restore; run stops with the sync error flag set
	 * when it is null.
	 */
	private String downloadIPForGateway;
	private ActivityHistoryImpl activityHistory = null;
	private String batchId = "";
	private static final String IO_EXCEPTION = "IOexception";
	private static final String ERROR_IN_PARSING_THE_FILE_SO_SKIPPING_THE_FILE_AND_MOVINGON = "Error in parsing the file so skipping the file and movingon";
	/**
	 * Regex character class matching a line feed or carriage return, used to strip line endings
	 * from header values.
	 */
	private static final String NEW_LINE_CHAR = "[\n\r]";
	private List<FileTO> tempdownloadList = null;
	private int subsetStartValue = 0;
	private int subsetEndValue = 1000;

	/**
	 * Stores the connection and path settings, and builds the SyncAdapter from the cloud name and
	 * key store path and the activity history accessor from the configured activity DB URL; no
	 * network call is made here.
	 */
	public SyncDownloadJob(final String ip, Integer port, final String cloudName, final String setTableURL, final String devicePath,
			final String setImagedbUrl, final String timeStamp, final String baseUrl, final String curImageTableName,
			final String token,final String keyStorePath,String gatewayIp) {
		downloadIP = ip;
		this.cloudName = cloudName;
		downloadTableURL = setTableURL;
		devPath = devicePath;
		imagedbUrl = setImagedbUrl;

		this.timeStamp = timeStamp;
		this.baseUrl = baseUrl;
		curTableName = curImageTableName;
		downloadIPForGateway = gatewayIp;
		downloadAdapter = new SyncAdapter(this.cloudName,keyStorePath);
		this.token = token;
		this.port = port;
		activityHistory = new ActivityHistoryImpl(SettingHelper.getActivityDBUrl());

	}

	@Override
	public void run() {
		try {
			logger.debug("Starting Download");
			// One image table accessor is shared by the restore callback and the folder loop
			// below, so both write image rows through the same object.
			ImageTableImpl imtble = new ImageTableImpl(imagedbUrl, baseUrl);

		
			// Bridges the restore back into this job: only runCleanup acts, turning each finished
			// file into table and UI updates.
			CleanupInterface<FileTO> cleanupInterface = new CleanupInterface<FileTO>() {

				@Override
				public void runCleanup(FileTO backupTO, int uploadStatus) {
					// Called back by the restore for each finished file. A 507 status counts as
					// a failure, and the restore's status code is passed through, so
					// doPostchanges decides what happens to the table rows.
					doPostchanges(uploadStatus != 507, backupTO.getFileName(), backupTO.getAbstractFilePath(), imtble, uploadStatus);
				
				}

				// The remaining callbacks are intentionally empty; progress, error codes, restart
				// ids and chunk details reported by the restore are ignored by this job.
				@Override
				public void updateUIWrapper(FileTO backupTO, int uploadStatus, long downloadedSize) {
				}

				@Override
				public void updateErrorCode(int failCode) {

				}

				@Override
				public void updateRestartId(long batchId) {

				}

				@Override
				public void updateBackupCrawlTable(List<FileTO> backupTOs) {

				}

				@Override
				public void updateTotalUploadSize() {

				}

				@Override
				public void removeFailedBackupTOs(List<BackupTO> totalNonStartedBackupTOList,List<BackupTO> duplicateBackupTOsList) {

				}

				@Override
				public void updateTooltipNotification(int errorCode) {

				}

				@Override
				public void updateChunkFileDetail(FileTO fileTO,int containerStatus) {

				}

			};
			List<FileTO> folderList = new ArrayList<FileTO>();
			// Cleared before the pass loop so the flag reflects only errors raised during this
			// run.
			SettingHelper.setErrorOccuredDuringSync(false);
			DownloadTableImpl download = new DownloadTableImpl(downloadTableURL);
			long downloadFilesCount = download.getRowCountFromTable();
			logger.debug(new StringBuilder("Total DownloadFilesCount after sync : ").append(downloadFilesCount).toString());
			totalsize = download.getFileCountFromTable();
			// Each pass reads threadCount * batchValue = 300 rows. With 650 rows counted, the loop
			// runs with 650, 350 and 50 remaining, then stops at -250, so three passes are made
			// unless the table empties earlier.
			int threadCount = 3;
			int batchValue = 100;
			while (downloadFilesCount > 0) {
			
				downloadList = new ArrayList<FileTO>();

			
				// Fills the fresh downloadList with up to 300 rows sorted by the table; a database
				// error also returns false.
				boolean readFromTable = readFromDownloadTable(download, batchValue * threadCount);
				if (!readFromTable) {
					logger.debug("No records in Download Table");
					updateUI(0, null);

					// A short pause before returning when the table yields no rows.
					Thread.sleep(100);
					return;
				}
				logger.debug(new StringBuilder("Gateway IP to download is: ").append(downloadIPForGateway).toString());
				// Without a gateway nothing can be restored, so the run ends here with the error
				// flag set instead of sending a request.
				if (downloadIPForGateway == null) {
					SettingHelper.setErrorOccuredDuringSync(true);
					return;
				}

				logger.debug(new StringBuilder("download List size>>>: ").append(downloadList.size()).append("###").toString());
				// Folders are split off because the restore receives only files; folders are
				// created locally after the loop.
				folderList = fileterFolderListFromDwnldList(downloadList);

				logger.debug(new StringBuilder("folder List size>>>: ").append(folderList.size()).append("###").toString());

				logger.debug(new StringBuilder("total size>>>: ").append(folderList.size()).append("###").toString());

					// The batch id of the current activity row tags this pass's restore; it is an
					// empty string when no row exists.
					batchId = getBatchId();
				
					// Removes folders by equality with the split-off list, leaving only files for
					// the restore and for doPostchanges to match.
					downloadList.removeAll(folderList);
					logger.debug(new StringBuilder("FolderList size>>>>>>>").append(folderList.size()).toString());

					performRestoreOperation(cleanupInterface);

				downloadFilesCount -= threadCount * batchValue;
			}

					// folderList is reassigned on every pass, so this loop sees the folders of the
					// final pass. Each is created under devPath by downloadFile and, on success,
					// recorded in the image table; the loop stops at the first folder reached
					// after isTerminated is set.
					for (FileTO tempDownloadFileTO : folderList) {
						if (!isTerminated) {
							logger.debug(new StringBuilder("Starting file Download  ").append(tempDownloadFileTO.getFileName()).toString());
							if (downloadFile(tempDownloadFileTO)) {
								imtble.storeImageInformation(tempDownloadFileTO, curTableName);
							}
						} else {
							logger.debug(new StringBuilder("Terminated while download: ").append(tempDownloadFileTO.getFileName()).toString());
							break;
						}
					}
			
				// Final progress update with no file name, so the last shown file name stays as it
				// was.
				updateUI(downloadCount, null);
				downloadList = null;
		
		} catch (BaseException e) {
			// Every failure of the run is logged and swallowed, so run never throws; a non-numeric
			// timeStamp, for example, ends here as a NumberFormatException.
			logger.error(new StringBuilder("Base Exception: ").append(e).toString());
		} catch (InterruptedException e) {
			logger.error("Interrupted probably because of disconnection of account");

		} catch (Exception e) {
			logger.error("Exception: ", e);
		} 
	}

	/**
	 * Builds the restore request for the current pass: cloud, device UUID, batch id, latest
	 * version only, destination devPath and the crawl timestamp, then starts the restore over
	 * downloadList through the gateway.
	 */
	private void performRestoreOperation(CleanupInterface<FileTO> cleanupInterface) {

		Thread restoreMultiThread = null;
		AtomicBoolean stopRestore = new AtomicBoolean(false);
		MultiThreadRestore multiThreadRestore = new MultiThreadRestore("3", true, cleanupInterface);
		RestoreElement restoreElement = new RestoreElement();
		restoreElement.setRestoreBatchId(batchId);
		restoreElement.setCloudName(cloudName);
		restoreElement.setDeviceUUid(SettingHelper.getDeviceUUId());
		restoreElement.setRestoreAllVersions(false);
		// An empty set handed to the restore through the element; this method does not read it
		// afterwards.
		Set<FileTO> restoredFiles = new HashSet<FileTO>();
		restoreElement.setRestoredFiles(restoredFiles);
		restoreElement.setDestinationPath(devPath);
		// Long.parseLong throws NumberFormatException for a non-numeric timeStamp, which stops the
		// whole run.
		restoreElement.setCrawlTimestamp(Long.parseLong(timeStamp));
		RestoreActivityTO restoreActivityTO = new RestoreActivityTO();
		multiThreadRestore.restoreFiles(downloadIPForGateway, restoreElement, restoreActivityTO, stopRestore, restoreMultiThread, downloadList);

	}

	/**
	 * Returns the batch id of the current activity history row, or "" when the table has no
	 * current row.
	 */
	private String getBatchId() {
		String currentBatchId = "";

		ActivityTO activityTO = activityHistory.getCurrentStatusFromActivityHistoryTable();
		if (activityTO != null) {
			currentBatchId = activityTO.getBatchId();
		}
		return currentBatchId;
	}

	/**
	 * Returns the entries whose isFolder is true, in their original order; the input list is left
	 * unchanged.
	 */
	private List<FileTO> fileterFolderListFromDwnldList(List<FileTO> list) {

		List<FileTO> folderList = new ArrayList<FileTO>();
		for (FileTO fileTO : list) {
			if (fileTO.isFolder()) {
				folderList.add(fileTO);
			}
		}
		return folderList;
	}

	/**
	 * Parses a multipart response of downloaded files and writes each body to its target under
	 * devPath. It returns 4 when the stream is fully read, 2 on a malformed stream or a timeout,
	 * interrupt, socket or I/O failure, and 3 only from the guard below. A failing part other than
	 * these is logged, its temp file is deleted and parsing moves on to the next part.
	 */
	private int parseMultiPartResponseAndDownloadFiles(InputStream inStream, ImageTableImpl imtble) {
		// Fixed boundary that separates the parts of the response.
		String boundary = "--PARABLUEOF";
		byte[] bryBytes = boundary.getBytes();
		int response = 4;
		boolean downloadSuccess = true;
		InputStream in;
		try {
			in = inStream;
		} catch (Exception e) {
			logger.error(new StringBuilder("FILE_DOWNLOAD_INTERNAL_ERROR:  ").append(e).toString());
			return 3;
		}

		try {
			MultipartStream multipartStream = new MultipartStream(in, bryBytes);
			multipartStream.setHeaderEncoding("test/xml; charset=UTF-8");
			// skipPreamble returns false when no boundary is found, so an empty response leaves
			// the loop unentered and returns 4.
			boolean nextPart = multipartStream.skipPreamble();
			int i = 1;
			File oldTempFile = null;
		

			String fileName = "";
			String filePath = "";
			File newFile;
			while (nextPart) {

				try { 
					String header = multipartStream.readHeaders();
					logger.debug(new StringBuilder().append(header).append(" header:").append(i++).toString());
					Map<String, String> headerMap = parseHeader(header);
					String md5ofDownloadedFile =headerMap.get("md5Checksum");
					// A part whose isAChunkFile header is "false" carries no file body to write; a
					// missing header is handled like a chunk.
					String isChunkFile = headerMap.get("isAChunkFile");
					String downloadStatus = headerMap.get("downloadStatus");
					long accessTime = getAccessTime(headerMap); //access time
					logger.debug(new StringBuilder("access time>>>>").append(headerMap.get("accessTime")).append(",").append(accessTime).toString());
					int downloadStatusCode = 0;
					if (!StringUtils.isEmpty(downloadStatus)) {
						// A non-numeric downloadStatus throws here and the part is skipped through
						// the generic catch below.
						downloadStatusCode = Integer.parseInt(downloadStatus);
					}
					
					if (!StringUtils.isEmpty(isChunkFile)) {
						boolean chunk = Boolean.parseBoolean(isChunkFile);
						if (!chunk) {
							// The name and path are decoded only when none is held yet, so a name
							// left from an earlier part in this response is reused.
							if (StringUtils.isEmpty(fileName)) {

								fileName = ZallaviaFileSystemUtils.decodeBase64UTFString(headerMap.get("fileName"));
								filePath =  ZallaviaFileSystemUtils.decodeBase64UTFString(headerMap.get("filePath"));
							}
							// downloadSuccess is true unless a previous part left it false, so
							// this reports a finished file with the server's status code.
							doPostchanges(downloadSuccess, fileName, filePath, imtble, downloadStatusCode);
							nextPart = multipartStream.readBoundary();
							logger.debug(new StringBuilder().append("next part insidde chunk false>>>>>>>>>").append(nextPart).toString());
							// continue skips the readBoundary at the bottom of the loop, because
							// the boundary was just read.
							continue;
						}

					}
		            
					fileName =  ZallaviaFileSystemUtils.decodeBase64UTFString(headerMap.get("fileName"));
					filePath =  ZallaviaFileSystemUtils.decodeBase64UTFString(headerMap.get("filePath"));
					
					downloadSuccess = true;
					String realFilePath = new StringBuffer().append(devPath).append(StringLiterals.FILE_SEPARATOR).append(filePath)
							.append(StringLiterals.FILE_SEPARATOR).append(fileName).toString();

					// Backslashes are turned into the platform separator constant, so server paths
					// such as "a\b" resolve into nested directories.
					realFilePath = realFilePath.replace("\\", StringLiterals.CONSTANTS_FILE_SEPARATOR);

					String path = new StringBuffer().append(devPath).append(StringLiterals.FILE_SEPARATOR).append(filePath)
							.append(StringLiterals.FILE_SEPARATOR).append(TMP_DOWNLOAD_NAME).toString();
					path = path.replace("\\", StringLiterals.CONSTANTS_FILE_SEPARATOR);
					// Both the final path and the temp path must resolve inside devPath; otherwise
					// the body is read and thrown away so the stream stays aligned on the next
					// boundary.
					if (!isInsideDevPath(realFilePath) || !isInsideDevPath(path)) {
						logger.error(new StringBuilder("Skipping file outside the sync folder: ").append(realFilePath).toString());
						multipartStream.discardBodyData();
						nextPart = multipartStream.readBoundary();
						continue;
					}
					logger.debug(new StringBuilder("path >>>>>>>>>>>>>>>> ").append(path).toString());
					String restoreFilePath = path;

					logger.debug(new StringBuilder("Restore File path:").append(restoreFilePath).toString());

					oldTempFile = new File(path);

					createTempFile(oldTempFile);

					OutputStream restoreFileOutput = new FileOutputStream(oldTempFile);
					logger.debug("before read data >>>>");
					// Copies the whole part body into the temp file; the stream is then closed so
					// the temp file can be moved.
					multipartStream.readBodyData(restoreFileOutput);
					logger.debug("after read data >>>>");
					restoreFileOutput.flush();
					restoreFileOutput.close();
					logger.debug(new StringBuilder("Md5 from server>>>>").append(md5ofDownloadedFile).toString());
										
					newFile = new File(realFilePath);
				
					if (newFile.exists()) {
						// A local file changed after the crawl timestamp is kept under a generated
						// conflict name; an older local copy is deleted so the download can take
						// its name.
						if (newFile.lastModified() > Long.valueOf(timeStamp)) {
							
							String oldFileName = fileName;
							String renamedFileName = ConflictFileNameGenerator.generateConflictFileName(oldFileName);
							String renamedFilePath = newFile.getParent() + StringLiterals.FILE_SEPARATOR + renamedFileName;
							File renamedFile = new File(renamedFilePath);
							newFile.renameTo(renamedFile);
							logger.debug(new StringBuilder("Renaming due to conflict:").append(renamedFile.getAbsolutePath()).toString());

						} else {
							newFile.delete();
						}
					}

					File parentOfFile = newFile.getParentFile();
					logger.debug(new StringBuilder("The parent folder for this file/folder to be downloaded is ").append(parentOfFile.getAbsolutePath()).toString());
					logger.debug(new StringBuilder("The file/folder  downloading is ").append(newFile.getAbsolutePath()).toString());
					if (!parentOfFile.exists()) {
										
						// Needed because moveFile below expects the target's parent directory to
						// exist.
						parentOfFile.mkdirs();
					}

					if (oldTempFile.exists()) {
						try {
							// Move the temp file to the original name.
							FileUtils.moveFile(oldTempFile, newFile);

							// An access time of 0, from a missing or blank header, leaves the
							// file's access time unchanged.
							if (accessTime != 0L) {
								FileSystemUtility.setFileAccessTime(newFile, accessTime);
							} else {
								logger.debug("File access time is zero");
							}
	
							if(StringUtils.isNotEmpty(md5ofDownloadedFile))
								FileSystemUtility.setFileLastModifiedTime(newFile, Long.valueOf(md5ofDownloadedFile));
							
						} catch (IOException e) {
							logger.debug(new StringBuilder("IOException ").append(e).toString());
							logger.error(new StringBuilder("IOException ").append(e.getMessage()).toString());
							// Only a failed move lands here; the temp file is removed so the next
							// part starts with a fresh one.
							deleteTempFile(oldTempFile);
						}
					}

				} catch (InterruptedByTimeoutException e) {
					logger.debug(new StringBuilder("InterruptedByTimeoutException ").append(e).toString());
					logger.error(new StringBuilder("InterruptedByTimeoutException ").append(e.getMessage()).toString());
					// Timeouts, interrupts and socket errors are rethrown so the outer handlers
					// end the whole response with status 2 instead of skipping a part.
					throw new InterruptedByTimeoutException();
				} catch (InterruptedIOException e) {
					logger.debug(new StringBuilder("InterruptedIOException ").append(e).toString());
					logger.error(new StringBuilder("InterruptedIOException ").append(e.getMessage()).toString());
					throw new InterruptedIOException();
				} catch (SocketException e) {
					logger.debug(new StringBuilder("SocketException ").append(e).toString());
					logger.error(new StringBuilder("SocketException ").append(e.getMessage()).toString());
					throw new SocketException();
				} catch (IOException e) {
					// Any other I/O failure affects only this part: it is logged, its temp file is
					// deleted and the next boundary is read.
					logger.debug(new StringBuilder(ERROR_IN_PARSING_THE_FILE_SO_SKIPPING_THE_FILE_AND_MOVINGON).append(e.getMessage()).toString());
					logger.error(ERROR_IN_PARSING_THE_FILE_SO_SKIPPING_THE_FILE_AND_MOVINGON, e);
					deleteTempFile(oldTempFile);
				} catch (Exception e) {
					logger.debug(new StringBuilder(ERROR_IN_PARSING_THE_FILE_SO_SKIPPING_THE_FILE_AND_MOVINGON).append(e.getMessage()).toString());
					logger.error(ERROR_IN_PARSING_THE_FILE_SO_SKIPPING_THE_FILE_AND_MOVINGON, e);
					deleteTempFile(oldTempFile);
				}

				// Reached after a normal part and after a skipped one; returns false after the
				// closing boundary, which ends the loop.
				nextPart = multipartStream.readBoundary();
				logger.debug(new StringBuilder().append("next part>>>>>>>>>").append(nextPart).toString());
			}
		} catch (MultipartStream.MalformedStreamException e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(new StringBuilder("malformed stream exception").append(e.getMessage()).toString());
			response = 2;
		} catch (InterruptedByTimeoutException e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(new StringBuilder(IO_EXCEPTION).append(e.getMessage()).toString());
			response = 2;
		} catch (InterruptedIOException e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(new StringBuilder(IO_EXCEPTION).append(e.getMessage()).toString());
			response = 2;
		} catch (SocketException se) {
			logger.trace(new StringBuilder().append(se).toString());
			logger.error(new StringBuilder(IO_EXCEPTION).append(se.getMessage()).toString());
			response = 2;
		} catch (IOException ex) {
			logger.trace(new StringBuilder().append(ex).toString());
			logger.error(new StringBuilder(IO_EXCEPTION).append(ex.getMessage()).toString());
			response = 2;
		} catch (Exception e) {
			logger.trace(new StringBuilder().append(e).toString());
			// This handler leaves response at 4, so an unexpected error is reported like a
			// complete stream.
			logger.error(new StringBuilder("malformed stream exception").append(e.getMessage()).toString());
		}

		return response;
	}

	/**
	 * Reads the accessTime header as a long after stripping CR and LF; a missing or blank value
	 * gives 0, and a non-numeric one throws NumberFormatException to the caller.
	 */
	private long getAccessTime(Map<String, String> headerMap) {
		long accessTime = 0L;
		String accessTimeString = headerMap.get("accessTime");
		if (!StringUtils.isBlank(accessTimeString)) {
			accessTimeString = accessTimeString.replaceAll(NEW_LINE_CHAR, "");
			accessTime = Long.valueOf(accessTimeString);
		}
		return accessTime;
	}

	/**
	 * Both paths are canonicalised, which resolves ".." and symbolic links, and Path.startsWith
	 * compares whole name elements: with devPath "/sync", "/sync/a/b" passes but "/sync2/b" and
	 * "/sync/../etc" fail. A path that cannot be resolved counts as outside.
	 */
	private boolean isInsideDevPath(String candidatePath) {
		try {
			File base = new File(devPath).getCanonicalFile();
			File target = new File(candidatePath).getCanonicalFile();
			return target.toPath().startsWith(base.toPath());
		} catch (IOException e) {
			logger.error(new StringBuilder("Unable to resolve path: ").append(candidatePath).toString());
			return false;
		}
	}

	/**
	 * Null-tolerant, so callers may pass a temp file that was never created.
	 */
	private void deleteTempFile(File oldTempFile) {
		if (oldTempFile != null && oldTempFile.exists()) {
			oldTempFile.delete();
		}
	}

	/**
	 * Applies the outcome of one finished download to the tables and counters. The entry is found
	 * in downloadList by a case-insensitive match of name and path after turning "/" into "\", so
	 * "docs/a" matches "DOCS\a". When no entry matches, nothing is updated apart from a debug log.
	 */
	private void doPostchanges(boolean downloadSuccess, String fileName, String filePath, ImageTableImpl imtble, int downloadStatusCode) {
		String processingFilePath = filePath;
		FileTO downloadedFileTO = null;
		processingFilePath = processingFilePath.replace("/", "\\");
		for (FileTO fileTO : downloadList) {
			logger.debug(new StringBuilder(String.valueOf(fileName)).append("fileNme: filePath:").append(filePath).append(" fileTo file name file path:")
					.append(fileTO.getFileName()).append("filePath::::").append(fileTO.getAbstractFilePath()).toString());
			String filePathFromList = fileTO.getAbstractFilePath().replace("/", "\\");
			if (fileTO.getFileName().equalsIgnoreCase(fileName) && filePathFromList.equalsIgnoreCase(processingFilePath)) {
				downloadedFileTO = fileTO;
				break;
			}
		}
		if (downloadedFileTO != null) {
			// Shows the file name at once; the count is updated again below after a success.
			updateUI(downloadCount, downloadedFileTO.getFileName());
			if (!downloadedFileTO.isFolder()) {
				if (downloadSuccess) {
					String realFilePath = new StringBuffer().append(devPath).append(StringLiterals.FILE_SEPARATOR).append(filePath).append(StringLiterals.FILE_SEPARATOR)
							.append(fileName).toString();
					File file = new File(realFilePath);
					// The checksum field is filled with the local file's last-modified time as
					// text, the same value stored as the timestamp.
					downloadedFileTO.setMd5checksum(String.valueOf(file.lastModified()));
					downloadedFileTO.setLastModifiedTimestamp(file.lastModified());
					removeFromDownloadTable(downloadedFileTO);
					
					downloadCount++;
					updateUI(downloadCount, downloadedFileTO.getFileName());
				} else {
					// Status 507 only drops the row from the download table. Any other failure
					// sets the sync error flag and removes the entry from the current image table,
					// so the file is not recorded as present locally.
					if (downloadStatusCode != 507) {
						SettingHelper.setErrorOccuredDuringSync(true);
						logger.debug("Error occured during sync");
						removeFromCurrentImageTable(downloadedFileTO);
						logger.debug(new StringBuilder("File to Download handle returned false for:").append(downloadedFileTO.getFileName()).toString());
					} else if (downloadStatusCode == 507) {
						removeFromDownloadTable(downloadedFileTO);
					}
				}
			} else {
				// A folder entry counts as done once its directory exists under devPath; no data
				// is transferred for it.
				downloadCount++;
				logger.debug(new StringBuilder("Download count: ").append(downloadCount).toString());
				String folderPath = devPath + StringLiterals.FILE_SEPARATOR + downloadedFileTO.getAbstractFilePath() + StringLiterals.FILE_SEPARATOR
						+ downloadedFileTO.getFileName();
				File folderToCreate = new File(folderPath);
				logger.debug(new StringBuilder("Folder to be Created: ").append(folderToCreate.getName()).toString());

				if (!folderToCreate.exists()) {
					folderToCreate.mkdirs();
				}
				removeFromDownloadTable(downloadedFileTO);
				updateUI(downloadCount, downloadedFileTO.getFileName());
			}

			// Image information is stored for successes only, for both files and folders, after
			// the table updates above.
			if (downloadSuccess) {
				imtble.storeImageInformation(downloadedFileTO, curTableName);
			}
		} else {
			logger.debug(new StringBuilder().append("File TO is null>>>>>>>>>$$$$$$$$$$$$$$").toString());
		}
	}

	/**
	 * Splits the header block on "\n" and each line at its first ':' only, so "filePath:a:b" gives
	 * key "filePath" and value "a:b". CR and LF are removed from the value, keys are kept as
	 * written, lines without ':' are ignored, and a repeated key keeps its last value.
	 */
	private static Map<String, String> parseHeader(final String header) {
		Map<String, String> headerMap = new HashMap<String, String>();
		String[] headers = header.split("\n");
		for (String s : headers) {
			String[] keyValues = s.split(":", 2);
			if (keyValues.length > 1) {
				headerMap.put(keyValues[0], keyValues[1].replaceAll(NEW_LINE_CHAR, ""));
			}
		}

		return headerMap;
	}

	/**
	 * Appends up to range rows to downloadList, which must be non-null, and reports whether the
	 * list holds anything afterwards; a DatabaseException is logged and reported as false.
	 */
	private boolean readFromDownloadTable(final DownloadTableImpl downloadTable, int range) {
		try {
			
			downloadList.addAll(downloadTable.selectSortedListFromTable(range));

			if (downloadList.isEmpty()) {
				return false;
			} else {
				
				return true;
			}
		} catch (DatabaseException e) {
			logger.error(new StringBuilder("Exception while Read From Download Table: ").append(e).toString());
			return false;
		}

	}

	/**
	 * Creates a folder locally, or downloads a file through handleHttpRequests. It returns false
	 * only when the file download fails, after setting the sync error flag and dropping the entry
	 * from the current image table.
	 */
	private boolean downloadFile(final FileTO fileToDownload) {

		updateUI(downloadCount, fileToDownload.getFileName());

		if (!fileToDownload.isFolder()) {

			if (!handleHttpRequests(fileToDownload)) {
				SettingHelper.setErrorOccuredDuringSync(true);
				logger.debug("Error occured during sync");
				removeFromCurrentImageTable(fileToDownload);
				logger.debug(new StringBuilder("File to Download handle returned false for:").append(fileToDownload.getFileName()).toString());
				return false;

			} else {
				removeFromDownloadTable(fileToDownload);
				downloadCount++;
				updateUI(downloadCount, fileToDownload.getFileName());
			}
		} else {
			logger.debug(new StringBuilder("Download count: ").append(downloadCount).toString());
			// The folder path is built without the containment check or separator conversion used
			// for file paths.
			String folderPath = devPath + StringLiterals.FILE_SEPARATOR + fileToDownload.getAbstractFilePath() + StringLiterals.FILE_SEPARATOR
					+ fileToDownload.getFileName();
			File folderToCreate = new File(folderPath);
			logger.debug(new StringBuilder("Folder to be Created: ").append(folderToCreate.getName()).toString());

			if (!folderToCreate.exists()) {
				folderToCreate.mkdirs();
			}
			removeFromDownloadTable(fileToDownload);
			updateUI(downloadCount, fileToDownload.getFileName());
		}
		return true;
	}

	/**
	 * Opens the image table at the base DB URL joined with the current table name and deletes the
	 * entry from curTableName.
	 */
	private void removeFromCurrentImageTable(final FileTO fileToDownload) {
		ImageTableImpl imageTableHandler = new ImageTableImpl(SettingHelper.getBaseDBUrl() + StringLiterals.CONSTANTS_FILE_SEPARATOR + curTableName,SettingHelper.getBaseDBUrl());
		imageTableHandler.removeFilTOFromTable(fileToDownload, curTableName);

	}

	/**
	 * Publishes the count as both a number and the text "count/totalsize", e.g. "12/300"; a null
	 * file name leaves the shown file unchanged. The return value is always false.
	 */
	private boolean updateUI(final int count, final String fileName) {
		NotificationHelper.setTotalDownloadCount(count);
		NotificationHelper.setDowloadCount(String.valueOf(count) + "/" + totalsize);

		if (fileName != null)
			NotificationHelper.setFileBeingDownloaded(fileName);
		return false;
	}

	/**
	 * Downloads one entry into the temp file and moves it to its real path. A
	 * CrawlAdapterException triggers a retry after a 60-second wait and a gateway check, and the
	 * loop allows at most two attempts. Every other result, and every other exception, ends the
	 * call after at most one attempt.
	 */
	private boolean handleHttpRequests(final FileTO fileToDownload) {
		boolean retry = true, dodEnabled = false;
		int retrycount = 0;
		int gaeLocal = 0, gaePublic = 1;

		String currentUploadIPToUse = downloadIP;
		String iPForGateway = downloadIPForGateway;
		String userName = SettingHelper.getUserName();
	
		String realFilePath = new StringBuffer().append(devPath).append(StringLiterals.FILE_SEPARATOR).append(fileToDownload.getAbstractFilePath())
				.append(StringLiterals.FILE_SEPARATOR).append(fileToDownload.getFileName()).toString();
		realFilePath = realFilePath.replace("\\", StringLiterals.CONSTANTS_FILE_SEPARATOR);
		String path = new StringBuffer().append(devPath).append(StringLiterals.FILE_SEPARATOR).append(fileToDownload.getAbstractFilePath())
				.append(StringLiterals.FILE_SEPARATOR).append(TMP_DOWNLOAD_NAME).toString();
		path = path.replace("\\", StringLiterals.CONSTANTS_FILE_SEPARATOR);
		// Same containment rule as the multipart parser; an entry resolving outside devPath is
		// reported as a failed download.
		if (!isInsideDevPath(realFilePath) || !isInsideDevPath(path)) {
			logger.error(new StringBuilder("Skipping file outside the sync folder: ").append(realFilePath).toString());
			return false;
		}

		File oldTempFile = new File(path);
		do {

			retry = false;
			try {
				createTempFile(oldTempFile);

				logger.debug(new StringBuilder(String.valueOf(fileToDownload.getFileName())).append("Temp Folder").append(oldTempFile.getName()).toString());
				int response;
				if (!fileToDownload.isFolder()) {
					// Files go through the gateway with the user name; folder entries are fetched
					// from downloadIP after the client connection is reset.
					response = downloadAdapter.downloadFile(iPForGateway, fileToDownload, port, oldTempFile, dodEnabled, token, userName);
				} else {
					downloadAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
					response = downloadAdapter.downloadFileFromParacloud(downloadIP, fileToDownload, port, oldTempFile, dodEnabled, token);
				}

				if (response == 4) { // 4 = download succeeded
					File newFile = new File(realFilePath);

					if (newFile.exists()) {
						// Same conflict rule as the multipart parser: a local copy changed after
						// the crawl timestamp is renamed, an older one is deleted.
						if (newFile.lastModified() > Long.valueOf(timeStamp)) {
							/*
							 * The file was changed remotely and locally: keep the
							 * local copy under a generated conflict name.
							 */
							String oldFileName = fileToDownload.getFileName();
							String renamedFileName = ConflictFileNameGenerator.generateConflictFileName(oldFileName);
							String renamedFilePath = newFile.getParent() + StringLiterals.FILE_SEPARATOR + renamedFileName;
							File renamedFile = new File(renamedFilePath);

							newFile.renameTo(renamedFile);
							logger.debug(new StringBuilder("Renaming due to conflict:").append(renamedFile.getAbsolutePath()).toString());
						} else {
							newFile.delete();
						}
					}
					File parentOfFile = newFile.getParentFile();

					logger.debug(new StringBuilder("The parent folder for this file/folder to be downloaded is ").append(parentOfFile.getAbsolutePath()).toString());
					logger.debug(new StringBuilder("The file/folder  downloading is ").append(newFile.getAbsolutePath()).toString());

					if (!parentOfFile.exists()) {
						parentOfFile.mkdirs();
					}
					FileUtils.moveFile(oldTempFile, newFile);

					// Keeps a replacement address chosen during a retry for later calls.
					if (!currentUploadIPToUse.equals(downloadIP)) {
						downloadIP = currentUploadIPToUse;
					}
					return true;
				}

				// Status codes 1005, 1009 and 1008 set isTerminated, which stops the folder loop
				// in run; 1005 also marks the licence inactive and 1009 marks the device blocked.
				if (response == 1005) {
					SettingHelper.setLicenseActive(false);
					isTerminated = true;
					return false;
				} else if (response == 1009) {
					SettingHelper.setDeviceBlocked(true);
					isTerminated = true;
					return false;
				} else if (response == 1010) {
					// For 1010 the row is removed from the download table and the temp file is
					// deleted; for 5 the row is removed and the temp file is left as it is.
					removeFromDownloadTable(fileToDownload);
				} else if (response == 1008) {
					isTerminated = true;
					return false;
				} else if (response == 5) {
					removeFromDownloadTable(fileToDownload);
					return false;
				}
				// Any other response leaves the row in the download table and deletes the partial
				// temp file.
				deleteTempFile(oldTempFile);
				return false;
			} catch (IOException e) {
				logger.error(new StringBuilder("IOException while Downloading").append(e).toString());
				
			} catch (CrawlAdapterException e) {
				logger.error(new StringBuilder("CrawlAdapterException while Downloading").append(e).toString());
				retry = true;
				retrycount++;
				// The gateway is replaced only when a ping to the current upload address does not
				// return 200.
				iPForGateway = sleepAndGetNearestGateway(currentUploadIPToUse, iPForGateway);
			
			} catch (InterruptedException e) {
				logger.trace(new StringBuilder().append(e).toString());
				logger.error(new StringBuilder("InterruptedException while Downloading").append(e.getMessage()).toString());
			}
			// Reached only after an exception, since every non-exception path returns. The server
			// fills slots 0 and 1: when both are null the download gives up; when slot 0 differs
			// from the current address it is used, otherwise slot 1 is used.
			String[] ipToUse = new String[3];
			String[] ports = new String[2];
			NetworkHelper.updateGaeIpFromServer(this.cloudName, SettingHelper.getKeystorePath(), ipToUse, ports);
			if (ipToUse[0] == null && ipToUse[1] == null) {
				return false;
			} else if (ipToUse[0] != null && !ipToUse[0].equals(currentUploadIPToUse))
				currentUploadIPToUse = ipToUse[gaeLocal];
			else if (ipToUse[0] != null)
				currentUploadIPToUse = ipToUse[gaePublic];

		} while (retry && retrycount < 2);
		return false;

	}

	/**
	 * Waits 60 seconds, pings the current upload address and, on any status other than 200,
	 * switches to the privacy gateway address. On interruption or any error the passed gateway is
	 * returned unchanged.
	 */
	private String sleepAndGetNearestGateway(final String currentUploadIPToUse, String ipPForGateway) {
		String ipTouse = ipPForGateway;
		try {

			Thread.sleep(60000);
			int responseForPing = downloadAdapter.pingGatewayIP(currentUploadIPToUse);
			// used for Checking whether the GAE Gateway Ip is working or not.
			if (responseForPing != 200) {
				ipTouse = GetPrivacyGateway.getPrivacyGatewayIP();
				logger.debug(new StringBuilder("the pGGateway IP in catch").append(ipTouse).toString());
			}
		} catch (InterruptedException ex) {
			logger.trace(new StringBuilder().append(ex).toString());
			logger.error(new StringBuilder("Exception in upload file via gateway").append(ex.getMessage()).toString());
		} catch (Exception ex) {
			logger.trace(new StringBuilder().append(ex).toString());
			logger.error(new StringBuilder("Error in get privacy gatewayip").append(ex.getMessage()).toString());
		}
		return ipTouse;
	}

	/**
	 * Makes sure the parent directory exists, replaces any leftover temp file with an empty one
	 * and registers it for deletion at JVM exit. This covers temp files that a failure leaves
	 * behind.
	 */
	private void createTempFile(final File oldTempFile) throws IOException, InterruptedException {
		if (!oldTempFile.getParentFile().exists()) {
			oldTempFile.getParentFile().mkdirs();
		}

		deleteTempFile(oldTempFile);

		oldTempFile.createNewFile();

		oldTempFile.deleteOnExit();
	}

	/**
	 * Deletes the entry's row through a new table accessor on each call; the returned value is
	 * always false.
	 */
	private boolean removeFromDownloadTable(final FileTO fileToRemove) {
		boolean success = false;
		
		DownloadTableImpl download = new DownloadTableImpl(downloadTableURL);
		
		download.removeFromTable(fileToRemove);
		
		return success;
	}

	/**
	 * Cancels the adapter's current HTTP get; the adapter is created in the constructor, so the
	 * null check does not fail after construction.
	 */
	public void abortDownloadProcesses() {
		if (downloadAdapter != null) {
			downloadAdapter.cancelHttpget();
		}
	}
    
	/**
	 * Sends tempdownloadList as XML in one multipart request and parses the response into files
	 * under devPath. A null XML string raises BaseException before any request is made.
	 */
	private void performDownloadOperation(ImageTableImpl imtble) throws InterruptedException, IOException {
		String downloadListXmlString = CreateXmlObject.createXmlForDownloadListElement(tempdownloadList);
		if (downloadListXmlString == null) {
			throw new BaseException("Bean utils or Simple Xml Exception occcurred; bytes = null");
		} else {
			downloadAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
			InputStream in = downloadAdapter.downloadFileUsingMultiPart(downloadListXmlString, this.downloadIPForGateway, port, false, SettingHelper.getDeviceUUId(), batchId);
			parseMultiPartResponseAndDownloadFiles(in, imtble);
			// Released the response entity here as it contains the input stream.
			downloadAdapter.closeResponseEntity();
		}
	}
	
	
}
