/*
 * Walks every folder registered for backup and records the files and folders it finds in a
 * statistics crawl table. It then reads that table back, turns the rows into backup transfer
 * objects, and sends them to the cloud as gzip-compressed XML validation requests of at most
 * CRAWL_LIMIT entries each. The run order matters: tables are created, the crawl table is cleared
 * and refilled by the scan, read back, sent, and cleared again. The recursive scan fills the
 * shared crawledFileList set and flushes it to the database whenever it grows past CRAWL_LIMIT, so
 * memory use stays bounded.
 */
package com.zallavia.epa.common.service.backup;

import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.common.dao.BackUpImageDAOImpl;
import com.zallavia.epa.common.dao.BackupCrawlDAOImpl;
import com.zallavia.epa.common.dao.BackupStatisticsDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.BackupElement;
import com.zallavia.epa.core.element.BackupValidationElement;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.element.FileListElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.helper.enumeration.BackupFoldersToBeSkipped;
import com.zallavia.epa.core.service.transformer.CreateXmlObject;
import com.zallavia.epa.core.to.BackUpCrawlFileTO;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.helper.exceptions.BaseException;

import java.io.File;
import java.io.UnsupportedEncodingException;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs as a thread, and each run makes one full crawl-and-send pass. All DAOs and the adapter are
 * built in the constructor or in field initialisers from SettingHelper values, so settings must be
 * ready before this class is instantiated.
 */
public class StatisticsCollectorJob extends Thread {
	private Logger logger = LoggerFactory
			.getLogger(StatisticsCollectorJob.class);
	private BackUpFolderDAOImpl backUpFolderDAOImpl = null;
	private BackUpImageDAOImpl backUpImageDAOImpl = null;
	private BackupAdapter backupAdapter = null;
	boolean isFirstTimeCrawl = true;
	protected String currentIP = null;
	/**
	 * Both exits of run set this flag to true, so a caller reading it cannot tell success from a
	 * logged failure.
	 */
	public boolean jobsucceeded = true;
	protected Integer currentPort = null;

	/**
	 * Shared buffer filled by the recursive scan. Being a HashSet, it ignores a File that is added
	 * again, which happens when a child call's returned copy is merged back in.
	 */
	Set<File> crawledFileList = new HashSet<File>();
	/**
	 * Serves two purposes: the crawl buffer is flushed once it holds more than this many entries,
	 * and requests are cut into chunks of exactly this many entries.
	 */
	private static final int CRAWL_LIMIT = 5000;
	/**
	 * Counts crawl-table inserts across the instance's lifetime and is only logged. It is never
	 * reset, so a second run on the same object keeps adding to it.
	 */
	private int noOfDBWritesForCrawlFileLimit = 0;

	/**
	 * Crawl rows go to a separate crawl database URL, while folders, images and statistics use the
	 * backup database URL.
	 */
	BackupCrawlDAOImpl backupCrawlDAOImpl = new BackupCrawlDAOImpl(
			SettingHelper.getBackUpCrawlDbUrl());

	BackupStatisticsDAOImpl backupStatisticsDAOImpl = new BackupStatisticsDAOImpl(
			SettingHelper.getBackUpDbUrl());
	private static final String FILES_TOBE_INSERTED = "Files to be inserted ";

	/**
	 * Built lazily by getMacFolderPathsToBeSkipped and reused afterwards; it is rebuilt only while
	 * it is null or empty.
	 */
	private List<String> macBackupFoldersToBeSkippedList;

	public StatisticsCollectorJob() {
		backUpFolderDAOImpl = new BackUpFolderDAOImpl(
				SettingHelper.getBackUpDbUrl());
		backUpImageDAOImpl = new BackUpImageDAOImpl(
				SettingHelper.getBackUpDbUrl());
		backupAdapter = new BackupAdapter(SettingHelper.getCloudName(),
				SettingHelper.getKeystorePath());
	}

	public void run() {
		try {
			// A running backup takes precedence, and this pass is skipped entirely without
			// touching any table.
			if (NotificationHelper.backUpStarted) {
				logger.debug("Back Up Started:"
						+ NotificationHelper.backUpStarted);
				return;
			}
			// The folder list is read before createTablesIfNotExist runs, so this call depends on
			// the folder table already existing from earlier use.
			List<BackupFolderTO> listOfFolder = backUpFolderDAOImpl
					.getAllFolderToBackUpFiles();
			Set<BackupTO> backUpSet = new HashSet<BackupTO>();
			// Nothing in run fills this set, so every request from this path carries an empty
			// delete list.
			Set<BackupTO> deletedSet = new HashSet<BackupTO>();
			createTablesIfNotExist();
			// After this call the crawl table holds one row per entry that was not skipped, across
			// all registered folders.
			scanFileSystem(listOfFolder);
			List<BackUpCrawlFileTO> crawlFileTOs = backupCrawlDAOImpl
					.getBackupStatCrawlBackUpFiles();
			getFilesFromCrawlTable(backUpSet, crawlFileTOs);

			chunkBackupFilesAndCallForUpload(backUpSet, deletedSet);
			// The table is cleared only after every chunk has been sent. If sending throws, the
			// rows stay until scanFileSystem clears them at the start of the next run.
			backupCrawlDAOImpl.clearEntireBackupStatCrawlTable();
			jobsucceeded = true;
			return;

		} catch (BaseException baseException) {
			logger.error("Base Exception ", baseException);
		} catch (Exception e) {
			logger.trace("" + e);
			logger.error("Unkown Exception :" + e.getMessage());
		}
		jobsucceeded = true;
	}

	/**
	 * Splits the add set and the delete set into separate requests of CRAWL_LIMIT entries, then
	 * always sends one final request with the remainders. For example, 12,000 adds give requests
	 * of 5,000 (first flag true), 5,000 (false) and a final 2,000 (false). Exactly 10,000 adds
	 * make the final request empty, and an empty input gives a single empty request with the first
	 * flag still true.
	 */
	private void chunkBackupFilesAndCallForUpload(Set<BackupTO> backUpList,
			Set<BackupTO> deletedSet) throws CrawlAdapterException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {

		Set<BackupTO> chunkBackupFilesTOSet = new HashSet<BackupTO>();
		Set<BackupTO> chunkDeletedFilesTOSet = new HashSet<BackupTO>();
		Iterator<BackupTO> iterator = backUpList.iterator();
		boolean requestAtFirstTime = true;
		while (iterator.hasNext()) {
			chunkBackupFilesTOSet.add(iterator.next());
			if (chunkBackupFilesTOSet.size() == CRAWL_LIMIT) {
				createAndSendRequestAndUpdatedatabase(chunkBackupFilesTOSet,
						new HashSet<BackupTO>(), requestAtFirstTime);
				// The chunk is cleared after the send returns, so the same set object is reused
				// for the next chunk.
				chunkBackupFilesTOSet.clear();
				requestAtFirstTime = false;
			}
		}

		iterator = deletedSet.iterator();
		while (iterator.hasNext()) {
			chunkDeletedFilesTOSet.add(iterator.next());
			if (chunkDeletedFilesTOSet.size() == CRAWL_LIMIT) {
				createAndSendRequestAndUpdatedatabase(new HashSet<BackupTO>(),
						chunkDeletedFilesTOSet, requestAtFirstTime);
				chunkDeletedFilesTOSet.clear();
				requestAtFirstTime = false;
			}
		}

		// Sent unconditionally, even when both remainders are empty, so the server always receives
		// at least one request per run.
		createAndSendRequestAndUpdatedatabase(chunkBackupFilesTOSet,
				chunkDeletedFilesTOSet, requestAtFirstTime);

		chunkBackupFilesTOSet.clear();
		logger.debug("Final Statistics list size:" + backUpList.size());

	}

	private void createAndSendRequestAndUpdatedatabase(
			Set<BackupTO> backUpList, Set<BackupTO> deletedSet,
			boolean requestAtFirstTime) throws CrawlAdapterException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {

		// The two sets become the add list and the delete list of one BackupValidationElement,
		// which is then serialised to gzip XML.
		byte[] bs = createWebRequest(backUpList, deletedSet);
		if (bs == null) {
			// BaseException is thrown here without being declared, so it is unchecked. It reaches
			// the BaseException handler in run and stops any further chunks.
			throw new BaseException(
					"gzip byte array is null,serialization failed");
		} else {
			sendWebRequest(bs, requestAtFirstTime);
		}

	}

	private byte[] createWebRequest(Set<BackupTO> backUpList,
			Set<BackupTO> deletedSet) {

		List<FileElement> newBackupFileElements = new ArrayList<FileElement>();
		List<FileElement> deletedBackupFileElements = new ArrayList<FileElement>();
		convertBackupTOListToBackupElementList(backUpList,
				newBackupFileElements);
		convertBackupTOListToBackupElementList(deletedSet,
				deletedBackupFileElements);
		FileListElement newBackupFileListElement = new FileListElement();
		FileListElement deletedBackupFileListElement = new FileListElement();
		newBackupFileListElement.setFileElementList(newBackupFileElements);
		deletedBackupFileListElement
				.setFileElementList(deletedBackupFileElements);
		BackupValidationElement backupValidationElement = new BackupValidationElement();
		backupValidationElement.setFilesToAddList(newBackupFileListElement);
		backupValidationElement.setFilesToDeleteList(deletedBackupFileListElement);
		byte[] bs = CreateXmlObject
				.createGzipByteArrayForValidateBackUpRequest(backupValidationElement);
		return bs;
	}

	private void sendWebRequest(byte[] bs, boolean requestAtFirstTime)
			throws CrawlAdapterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {

		// The IP and port are read from settings on each send, so a settings change takes effect
		// between chunks. currentPort is stored but not passed to the adapter.
		currentIP = SettingHelper.getCurrentCloudIpAddress();
		if (SettingHelper.getCurrentHttpsPort() != null) {
			currentPort = Integer.valueOf(SettingHelper.getCurrentHttpsPort());
		}

		try {
			// When statistics are disabled the request is built but silently not sent, and the run
			// still proceeds to clear the crawl table.
			if ("true".equalsIgnoreCase(SettingHelper
					.getIsStatisticsEnabled())) {
				backupAdapter.sendBackupStatistics(bs, currentIP, null,
						requestAtFirstTime, SettingHelper.readTokenFromFile());

			}

		} catch (Exception e) {
			logger.trace("" + e);
			logger.error("send statistics error." + e.getMessage());
			// Any adapter failure, checked or not, is rethrown as a CrawlAdapterException with a
			// fixed message. The original cause survives only in the log.
			throw new CrawlAdapterException(" Server Error: ");
		}

	}

	private void convertBackupTOListToBackupElementList(
			Set<BackupTO> fileTOList, List<FileElement> fileElementList) {
		for (BackupTO fileTO : fileTOList) {
			BackupElement fileElement = new BackupElement();
			// ObjectUtils copies each transfer object's fields into a new BackupElement, one
			// element per entry, in the set's iteration order.
			ObjectUtils.copyBackupTOtoFileElement(fileTO, fileElement);
			fileElementList.add(fileElement);
		}
	}

	/**
	 * creates the backup folder, image and statistics crawl tables if they
	 * don't exist
	 * */
	private void createTablesIfNotExist() {
		backUpFolderDAOImpl.createBackUpTable();
		backUpImageDAOImpl.createTable();
		backupCrawlDAOImpl.createBackUpStatisticsCrawlTable();
	}

	private void scanFileSystem(List<BackupFolderTO> files)
			throws InterruptedException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		// Stale rows from an earlier run are removed first, so the table reflects only this scan.
		backupCrawlDAOImpl.clearEntireBackupStatCrawlTable();
		if (!files.isEmpty()) {
			logger.debug("Sending crawl statistic started "
					+ System.currentTimeMillis());
			for (BackupFolderTO file : files) {
				try {
					// Passing a null map disables the modification-time check, so every
					// non-skipped entry is recorded on each run.
					scanFileSystemByTypeAndStartUpload(file.getFolderPath(),
							null);
					// The recursion flushes only above CRAWL_LIMIT. Whatever remains for this
					// folder, up to 5,000 entries, is written here before moving to the next
					// folder.
					if (!crawledFileList.isEmpty()) {
						noOfDBWritesForCrawlFileLimit++;
						logger.debug(FILES_TOBE_INSERTED
								+ crawledFileList.size());
						List<File> fileList = new ArrayList<File>();
						logger.debug(FILES_TOBE_INSERTED
								+ crawledFileList.size());
						fileList.addAll(crawledFileList);
						backupCrawlDAOImpl
								.insertListOfFileNamesIntoBackupStatCrawlTable(fileList);
						crawledFileList.clear();
						fileList.clear();
					}
				} catch (Exception e) {
					logger.trace("" + e);
					logger.error("exception while crawl" + e.getMessage());
				}
			}
			logger.debug("Sending crawl statistic ended "
					+ System.currentTimeMillis());
			logger.debug("Number Of DB writes for crawl file limit:## "
					+ noOfDBWritesForCrawlFileLimit);
		}

	}

	/**
	 * Converts the entries read from the statistics crawl table into backup
	 * transfer objects and adds them to the set sent to the server
	 * 
	 * @param backupSet
	 * @param crawlFileTOs
	 */
	private void getFilesFromCrawlTable(Set<BackupTO> backupSet,
			List<BackUpCrawlFileTO> crawlFileTOs) {
		List<BackupTO> list = ObjectUtils
				.createBackupElementForFileNames(crawlFileTOs);
		// A null from the conversion is treated as no entries, leaving the set unchanged.
		if (list != null) {
			backupSet.addAll(list);
		}

	}

	private List<File> scanFileSystemByTypeAndStartUpload(
			String completeParentPath, Map<String, Long> fileHashMap)
			throws InterruptedException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {

		List<File> files = null;

		// Flushing here, before a directory is listed, keeps the buffer near CRAWL_LIMIT during
		// deep recursion. The threshold is strictly greater, so it triggers at 5,001 entries.
		if (crawledFileList.size() > CRAWL_LIMIT) {
			logger.debug("Files to be inserted " + crawledFileList.size());
			noOfDBWritesForCrawlFileLimit++;
			List<File> fileList = new ArrayList<File>();
			fileList.addAll(crawledFileList);
			backupCrawlDAOImpl
					.insertListOfFileNamesIntoBackupStatCrawlTable(fileList);
			crawledFileList.clear();
			fileList.clear();
		}
		Boolean checkList = true;
		String recivedCompleteParentPath = checkForMacBasePath(completeParentPath);
		File currentFolder = new File(recivedCompleteParentPath);
		File[] childFileAndFolderNames = currentFolder.listFiles();
		// listFiles returns null when the path is not a readable directory. Such a folder
		// contributes nothing, and the caller receives null instead of a list.
		if (childFileAndFolderNames == null) {
			return files;
		}
		int noOfChildFilesAndFolders = childFileAndFolderNames.length;
		if (fileHashMap == null || fileHashMap.isEmpty()) {
			checkList = false;
		}
		File currentProcessingFile;
		for (int i = 0; i < noOfChildFilesAndFolders; i++) {

			currentProcessingFile = childFileAndFolderNames[i];
			/*
			 * files starting with .pbsdn are deleted and not crawled
			 */

			if (currentProcessingFile.getName().startsWith(".pbsdn")) {
				// The file is deleted before any hidden or skip check, and the delete result is
				// ignored.
				currentProcessingFile.delete();
			} else {
				/**
				 * hidden files/folders, the CHUNK folder and system folders
				 * to be skipped are not crawled
				 */

				boolean isfileHidden = currentProcessingFile.getName().equals(
						"CHUNK")
						|| currentProcessingFile.isHidden();
				boolean fileToBeSkipped = isFileToBeSkipped(currentProcessingFile
						.getAbsolutePath());
				boolean isFileToBeSkippedAsperPolicy = false;
				if (!isfileHidden && !fileToBeSkipped
						&& !isFileToBeSkippedAsperPolicy) {

					boolean isFileADirectory = currentProcessingFile
							.isDirectory();

					String absPath = currentProcessingFile.getAbsolutePath();
					// Only files, never directories, are compared. An entry whose stored
					// lastModified equals the current value is skipped as unchanged, while a
					// missing key or a different time keeps it.
					if (checkList && !isFileADirectory) {
						Long prevModifiedValue = fileHashMap.get(absPath);
						if (prevModifiedValue != null
								&& prevModifiedValue.equals(currentProcessingFile
										.lastModified())) {
							continue;
						}
					}

					// Directories are recorded themselves before their contents, so both folders
					// and files appear in the crawl table.
					crawledFileList.add(currentProcessingFile);

					if (isFileADirectory) {
						List<File> currentFolderCrawlFileTOList = scanFileSystemByTypeAndStartUpload(
								currentProcessingFile.getAbsolutePath(),
								fileHashMap);

						if (currentFolderCrawlFileTOList != null) {
							crawledFileList.addAll(currentFolderCrawlFileTOList);

						}
					}
				}

			}

		}
		// This end-of-folder flush uses the same strictly-greater threshold as the flush at entry.
		if (crawledFileList.size() > CRAWL_LIMIT) {
			noOfDBWritesForCrawlFileLimit++;
			List<File> fileList = new ArrayList<File>();
			fileList.addAll(crawledFileList);
			logger.debug(FILES_TOBE_INSERTED + crawledFileList.size());
			backupCrawlDAOImpl
					.insertListOfFileNamesIntoBackupStatCrawlTable(fileList);
			crawledFileList.clear();
		}
		// Returns a snapshot copy of the shared buffer, not the buffer itself.
		List<File> fileList = new ArrayList<File>();
		fileList.addAll(crawledFileList);
		return fileList;

	}

	private boolean isFileToBeSkipped(String fileName) {

		// When backing up system files is enabled, no path is ever skipped by this check.
		if (FilesBeSkippedAsPerPolicy
				.isBackupSystemFilesEnabled()) {
			return false;
		}
		// The root is lowercased once, and every comparison below lowercases the path too, so
		// matching ignores case.
		String rootDirectory = NewBackUpJob.rootDirectory().toLowerCase();
		if (SettingHelper.getOsName().toLowerCase()
				.contains("win")) {

			for (BackupFoldersToBeSkipped.WindowsBackupFoldersToBeSkipped beSkipped : BackupFoldersToBeSkipped.WindowsBackupFoldersToBeSkipped
					.values()) {
				String folderBeSkipped = (rootDirectory + beSkipped.value())
						.toLowerCase();
				String currentFolder = fileName.toLowerCase();
				// Matching is a lowercase contains test on the entry path against the root plus
				// each Windows skip value, or the root plus "program files".
				if (currentFolder.contains(folderBeSkipped)
						|| currentFolder.contains(rootDirectory
								+ "program files")) {
					return true;
				}

			}
		} else {
			// On any OS whose name does not contain "win", matching is a prefix test against the
			// cached list, not a substring test.
			getMacFolderPathsToBeSkipped(rootDirectory);
			for (String beSkipped : macBackupFoldersToBeSkippedList) {
				String currentFolder = fileName.toLowerCase();
				logger.debug("currentFolder : " + currentFolder
						+ " beSkipped : " + beSkipped + " Starts ? "
						+ currentFolder.toLowerCase().startsWith(beSkipped));
				if (currentFolder.toLowerCase().startsWith(beSkipped)) {
					return true;
				}

			}
		}
		return false;
	}

	private String checkForMacBasePath(String completeParentPath) {
		String mac = "Macintosh";
		if (completeParentPath.startsWith(mac
				+ StringLiterals.FILE_SEPARATOR)) {
			// Stripping 9 characters removes exactly the word "Macintosh" and keeps the separator
			// that follows. For example, "Macintosh" plus separator plus "Users" becomes the
			// separator plus "Users".
			return completeParentPath.substring(9);
		}
		return completeParentPath;
	}

	private void getMacFolderPathsToBeSkipped(String rootDirectory) {
		if (macBackupFoldersToBeSkippedList == null
				|| macBackupFoldersToBeSkippedList.isEmpty()) {
			macBackupFoldersToBeSkippedList = new ArrayList<String>();
			// The candidate user folders are the siblings of the user's home directory, that is,
			// every entry in its parent folder.
			File[] usersFolders = new File(new File(
					SettingHelper.getUserHome()).getParent())
					.listFiles();
			for (BackupFoldersToBeSkipped.MacBackupFoldersToBeSkipped beSkipped : BackupFoldersToBeSkipped.MacBackupFoldersToBeSkipped
					.values()) {
				for (File userFolder : usersFolders) {
					// Each per-user skip value is added under every user folder. For example, with
					// two user folders and three values, this produces six lowercase prefixes.
					String userfolderBeSkipped = (userFolder.getAbsolutePath() + beSkipped
							.value()).toLowerCase();
					macBackupFoldersToBeSkippedList.add(userfolderBeSkipped);
				}
			}
			for (BackupFoldersToBeSkipped.MacBackupFoldersToBeSkippedFromRoot beSkipped : BackupFoldersToBeSkipped.MacBackupFoldersToBeSkippedFromRoot
					.values()) {
				// Root-relative values are joined to the already-lowercased root, and the result
				// is lowercased again to match the lowercased paths it is compared with.
				String folderBeSkipped = (rootDirectory + beSkipped.value())
						.toLowerCase();
				macBackupFoldersToBeSkippedList.add(folderBeSkipped);
			}
		}
	}
}
