/*
 * Walks a folder tree and records its entries through a crawl-table DAO. Each listed entry is
 * dropped if it is a ".pbsdn" leftover, hidden, named "CHUNK", or matches the Mac skip enum. A
 * file whose last-modified time equals the one stored in the caller's map is also dropped. Every
 * other entry is inserted, and directories are recursed into with the same map.
 */
package com.zallavia.epa.helper;

import com.zallavia.epa.common.dao.BackupCrawlDAOImpl;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.helper.enumeration.BackupFoldersToBeSkipped;
import com.zallavia.epa.core.to.FileTO;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackupCrawlUtility {

	private Logger logger = LoggerFactory.getLogger(BackupCrawlUtility.class);
	
	private static final String MAC = "Macintosh";
	/**
	 * Nothing in this class assigns it, so the getter returns 0.
	 */
	private int lastSuccessfulCrawledTime = 0;
	
	/**
	 * Built with each instance from the crawl DB URL read at that moment, and shared by every
	 * recursive call.
	 */
	BackupCrawlDAOImpl backupCrawlDAOImpl = new BackupCrawlDAOImpl(SettingHelper.getBackUpCrawlDbUrl());


	public void crawlFolderEfficientStoringFullPaths(String completeParentPath,
			Map<String,Long> fileHashMap) {

		Boolean checkList = true;


		String fullParentPath = checkForMacBasePath(completeParentPath);
		File currentFolder = new File(fullParentPath);

		File[] childFileAndFolderNames = currentFolder.listFiles();

		
		// listFiles returns null for a non-directory or an I/O error; the crawl then inserts
		// nothing for that path.
		if (childFileAndFolderNames == null) {
			return;
		}
		// Entries are handled oldest first, which fixes the order of inserts and of recursion.
		Arrays.sort(childFileAndFolderNames, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);

		if (fileHashMap == null || fileHashMap.isEmpty()) {
			checkList = false;
		}
		
		int noOfChildFilesAndFolders = childFileAndFolderNames.length;

		for (int i = 0; i < noOfChildFilesAndFolders; i++) {

			File currentProcessingFile = childFileAndFolderNames[i];
				// ".pbsdn" entries are deleted from disk; the result of delete is ignored and they
				// are never inserted.
				if (currentProcessingFile.getName().startsWith(".pbsdn")) {
					currentProcessingFile.delete();
					continue;
				}
				boolean isfileHidden = "CHUNK".equals(currentProcessingFile.getName()) || currentProcessingFile.isHidden();
				boolean fileToBeSkipped = fileSkip(currentProcessingFile.getName());
				if (!(isfileHidden) && !fileToBeSkipped) {
					boolean isFileADirectory = currentProcessingFile.isDirectory();
					String absPath = currentProcessingFile.getAbsolutePath();
					// Only files are compared, so a directory is always inserted and recursed
					// into. Example: with the map {"/u/a.txt": 1000}, a.txt modified at 1000 is
					// skipped, and at 2000 it is inserted.
					if (checkList && !isFileADirectory) {
						Long prevModifiedValue = fileHashMap
								.get(absPath);
						if (prevModifiedValue != null
								&& (prevModifiedValue.equals(
										currentProcessingFile.lastModified()))) {
							continue;
						}
					}
					
					// The insert result is only logged; a failed insert does not stop the crawl.
					boolean success = backupCrawlDAOImpl.insertFileNameIntoTable(currentProcessingFile);
					logger.debug("after inserting crwawl table"+success);

					
					 if (isFileADirectory) {

						crawlFolderEfficientStoringFullPaths(
								currentProcessingFile.getAbsolutePath(),
								fileHashMap);
					}
				}
		}

	}

	/**
	 * The match ignores case and also covers prefixes, e.g. an enum value "Library" skips
	 * "library" and "LibraryCache".
	 */
	private boolean fileSkip(String fileName) {
		for (BackupFoldersToBeSkipped.MacBackupFoldersToBeSkipped beSkipped : BackupFoldersToBeSkipped.MacBackupFoldersToBeSkipped.values()) {
			if (beSkipped.value().equalsIgnoreCase(fileName) || fileName.toLowerCase().startsWith(beSkipped.value().toLowerCase())) {
				logger.debug("*************************LIST OF FILES FROM ENUM SKIPPING FILE "+fileName);
				return true;
			}
		}
		return false;
	
	}
	
	
	public List<FileTO> showFolderContent() {
		
		
		return new ArrayList<FileTO>();
	}
	
	public int getLastSuccessfulCrawledTime() {
		return lastSuccessfulCrawledTime;
	}

	/**
	 * substring(9) drops only the 9 letters of "Macintosh" and keeps the separator, so with "/" as
	 * separator "Macintosh/Users/a" becomes "/Users/a". A null path throws NullPointerException.
	 */
	private String checkForMacBasePath(String completeParentPath) {

		if (completeParentPath.startsWith(MAC+StringLiterals.FILE_SEPARATOR)) {
			return completeParentPath.substring(9);
		
		} else {
			return completeParentPath;
		}
	}

}
