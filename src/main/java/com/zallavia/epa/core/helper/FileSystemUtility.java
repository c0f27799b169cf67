/*
 * Walks a local folder tree and turns what it finds into transfer records for sync, backup and
 * media lists, deleting temporary and chunk leftovers as it goes. Three crawls build FileTO
 * records whose parent paths are rebuilt relative to a "ZallaVia" folder under a device path. Two
 * others keep absolute paths in BackupTO or MediaTO records. Each crawl can take a map from an
 * earlier crawl, keyed by absolute path, and drop files whose modification time has not changed.
 * Static helpers filter by extension and read or set NIO file times, logging any IOException
 * instead of throwing it.
 */
package com.zallavia.epa.core.helper;

import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.helper.enumeration.BackupFoldersToBeSkipped;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.MediaTO;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSystemUtility {

	private static Logger logger = LoggerFactory.getLogger(FileSystemUtility.class);

	/**
	 * Holds 8, the length of "ZallaVia"; the FileTO crawls add it to the device path length plus
	 * one separator to find where the part below that folder begins.
	 */
	private int lengthOfZallavia = "ZallaVia".length();
	private static final String PARENT_DIR = "The parent directory is :";
	/**
	 * An entry named exactly this is treated like a hidden entry: it is neither reported nor
	 * descended into.
	 */
	private static final String CHUNK = "CHUNK";
	private static final String DOT_PBS = ".pbsdn.tmp";
	/**
	 * Starts at 0 and is only read by its getter; nothing in this class assigns it.
	 */
	private int lastSuccessfulCrawledTime = 0;
	/**
	 * Starts at 1 and is raised by the backup crawl each time it swaps its result list for a new
	 * empty one.
	 */
	private int count = 1;

	

	/**
	 * Recursive depth-first crawl with no skip map: every visible, non-chunk entry is reported. It
	 * returns null when folderPath cannot be listed, which File.listFiles signals for a
	 * non-directory or an I/O error. lastSuccessfulCrawlTimeStamp is only handed down to the
	 * recursive calls.
	 */
	public List<FileTO> crawlFolder(String folderPath,String devicePath,long lastSuccessfulCrawlTimeStamp,
			String miniCloudId) {
		String absPath = null;
		String completePath = null;
		String md5Value = null;
		boolean isfileHidden = false;
		boolean isFileADirectory = false;
		List<FileTO> crawledfilesTOList = null;
		File currentProcessingFile = null;
		File currentFolder = new File(folderPath);
		File[] childFileAndFolderNames = currentFolder.listFiles();
		if (childFileAndFolderNames == null) {
			return crawledfilesTOList;
		}
		// LASTMODIFIED_COMPARATOR puts the oldest entries first, so records within one folder come
		// out in ascending modification order.
		Arrays.sort(childFileAndFolderNames, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
		int noOfChildFilesAndFolders = childFileAndFolderNames.length;
		logger.debug(new StringBuilder("Count of sub directories and files in the parent directory (crawlFolder) :")
				.append(childFileAndFolderNames.length).toString());
		logger.debug(new StringBuilder(PARENT_DIR).append(currentFolder.getName()).toString());
		crawledfilesTOList = new ArrayList<FileTO>();
		for (int i = 0; i < noOfChildFilesAndFolders; i++) {
			currentProcessingFile = childFileAndFolderNames[i];

			// Only a name prefix is tested here, while the other crawls delete names that contain
			// ".pbsdn.tmp"; the deletion result is not checked, and the entry is never reported
			// either way.
			if (currentProcessingFile.getName().startsWith(".pbsdn")) {
                currentProcessingFile.delete();
				continue;
			}

			// Computed before the chunk test but used only after it, so hidden chunk entries are
			// still deleted.
			isfileHidden = currentProcessingFile.getName().equals(CHUNK) || currentProcessingFile.isHidden();
			// remove chunk files and aborted chunk
			if (currentProcessingFile.getName().startsWith("pbchnkz") || currentProcessingFile.getName().startsWith(".pbchnkz")) { 
				//delete parent folder if it is CHUNK file or directory
				if (currentProcessingFile.isDirectory()) { 
					// Only direct children are deleted. File.delete leaves a directory in place
					// while it still has entries, so a chunk folder with nested content stays on
					// disk.
					String[] children = currentProcessingFile.list();
					for (int j = 0; j < children.length; j++) {
						// remove child files file or directory
						File childFile = new File(currentProcessingFile, children[j]);
						childFile.delete();
					}
				}
				currentProcessingFile.delete();
				continue;
			}

			// Hidden folders are skipped whole, so nothing beneath them is crawled.
			if (isfileHidden) {
				continue;
			}
			isFileADirectory = currentProcessingFile.isDirectory();
			absPath = currentProcessingFile.getAbsolutePath();
			// Rebuilds the path relative to the device. The offset skips devicePath, one separator
			// and the seven characters of "ZallaVia", and the literal is put back in front. For
			// example, devicePath "/mnt/d" and absPath "/mnt/d/ZallaVia/docs/a.txt" give offset
			// 6+1+7=14, which yields "/docs/a.txt" and then "ZallaVia/docs/a.txt". This assumes
			// absPath starts with devicePath plus a seven-character folder.
			completePath = absPath.substring(
					devicePath.length() + 1 + lengthOfZallavia,
					absPath.length());
			completePath = "ZallaVia" + completePath;

			String fileName = currentProcessingFile.getName();
			// Drops "/" plus the file name to leave the parent path. "ZallaVia/docs/a.txt" (18
			// chars) minus 6 becomes "ZallaVia/docs". A direct child of the root folder ends up as
			// "ZallaVia".
			completePath = completePath.substring(0, completePath.length() - (fileName.length() + 1));

			if (isFileADirectory) {
				md5Value = "null";
			} else {
				md5Value = String.valueOf(currentProcessingFile.lastModified());
			}

			// The folder's own record is added before its contents, so the list reads parent
			// first, then that parent's subtree, then the next sibling.
			createFileToAndAddDetailsToList(miniCloudId,
					crawledfilesTOList, md5Value, currentProcessingFile, isFileADirectory, completePath, fileName);

			if (isFileADirectory) {
				// currentProcessingFile holds the child folder in result of
				// listFiles()method
				List<FileTO> fileTOList = crawlFolder(currentProcessingFile.getAbsolutePath(), devicePath,lastSuccessfulCrawlTimeStamp,miniCloudId);
				// A null result means the subfolder could not be listed; the crawl moves on to the
				// next sibling.
				if (fileTOList != null) {
					crawledfilesTOList.addAll(fileTOList);
				}
			}
		}
		return crawledfilesTOList;
	}

	/**
	 * Same walk as crawlFolder, with filters applied in this order: temp deletion, chunk deletion,
	 * hidden, extension (files only), "_mc_" prefix, size, then the unchanged-file check.
	 * fileHashMap is keyed by absolute path. minicloudNameList is not consulted here and is only
	 * passed down.
	 */
	public List<FileTO> crawlFolderEfficient(String folderPath, String devicePath, Map<String, FileTO> fileHashMap,
			String miniCloudId, Map<String, String> extensionsMap, int allowedSize,
			List<String> minicloudNameList
			
			) {
		String absPath = null;
		String completePath = null;
		String md5Value = null;
		boolean isfileHidden = false;
		boolean isFileADirectory = false;
		List<FileTO> crawledfilesTOList = null;
		File currentProcessingFile = null;
		Long prevModifiedValue = null;
		File currentFolder = new File(folderPath);
		// When there is no earlier crawl map, every entry that passes the filters is reported.
		Boolean checkList = true;
		FileTO fileTo = null;
		Boolean isexists = null;
		File[] childFileAndFolderNames = currentFolder.listFiles();
		if (childFileAndFolderNames == null) {
			return crawledfilesTOList;
		}
		Arrays.sort(childFileAndFolderNames, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
		if (fileHashMap == null || fileHashMap.isEmpty()) {
			checkList = false;
		}
		int noOfChildFilesAndFolders = childFileAndFolderNames.length;
		logger.debug(new StringBuilder(
				"The number of sub directories and files in the parent directory (crawlFolderEfficient) :")
						.append(childFileAndFolderNames.length).toString());
		logger.debug(new StringBuilder(PARENT_DIR).append(currentFolder.getName()).toString());
		crawledfilesTOList = new ArrayList<FileTO>();
		for (int i = 0; i < noOfChildFilesAndFolders; i++) {
			currentProcessingFile = childFileAndFolderNames[i];

			// Matches the suffix anywhere in the name, so a name such as "x.pbsdn.tmp.bak" is
			// deleted as well.
			if (currentProcessingFile.getName().contains(DOT_PBS)) {
				currentProcessingFile.delete();
				continue;
			}
			
			if (currentProcessingFile.getName().startsWith("pbchnkz") || currentProcessingFile.getName().startsWith(".pbchnkz")) { 
				//delete parent folder if it is CHUNK file or directory
				if (currentProcessingFile.isDirectory()) { 
					String[] children = currentProcessingFile.list();
					for (int j = 0; j < children.length; j++) {
						// remove child files file or directory
						File childFile = new File(currentProcessingFile, children[j]);
						childFile.delete();
					}
				}
				currentProcessingFile.delete();
				continue;
			}

			isfileHidden = currentProcessingFile.getName().equals(CHUNK) || currentProcessingFile.isHidden();
			if (isfileHidden) {
				continue;
			}
			isFileADirectory = currentProcessingFile.isDirectory();

			// Restricting based on directories/extensions
			//skipping extension check for the folders
			if (!isFileADirectory) {
				if (!checkExtensions(extensionsMap, currentProcessingFile)) {
					continue;
				}
			}
			//skipping partial minicloud folders
			if(currentProcessingFile.getName().toLowerCase().startsWith("_mc_")) {
				logger.debug("folder name is with _mc_");
				continue;
			}

	// The size check runs for folders too, so an allowedSize of 0 drops every entry, folders
	// included, and the crawl never recurses.
	if (checkFileSize(currentProcessingFile, allowedSize)) {
logger.debug(">>>>> File skiped as Max size exceeded " + currentProcessingFile.getName());
				continue;
			}

			absPath = currentProcessingFile.getAbsolutePath();
			if (checkList) {
				// check if it is folder

				if (!isFileADirectory) {
					// get modified time for last crawl.
					prevModifiedValue = null;
					// Folders never reach this lookup, so they are always re-reported and
					// re-crawled.
					fileTo = fileHashMap.get(absPath);
					isexists = null;
					if (fileTo != null) {
						prevModifiedValue = fileTo.getLastModifiedTimestamp();
						isexists = fileTo.isExists();
					}

					if (prevModifiedValue != null) {
						// Times are compared in whole seconds, which tolerates stores that drop
						// milliseconds: a stored 12345678 and a current 12345999 both give 12345,
						// so the file counts as unchanged.
						Long previousModifiedValue = prevModifiedValue / 1000;
						if (previousModifiedValue.equals(currentProcessingFile.lastModified() / 1000)) {
							// An unchanged file is skipped only when its earlier record is marked
							// as existing; otherwise it is reported again.
							if (isexists) {
								continue;
							}
						}
					}
				}
			}

			// With devicePath "/mnt/d" (6 chars), the offset is 6+1+8=15. For absPath
			// "/mnt/d/ZallaVia/docs/a.txt" this yields "/docs/a.txt", then "ZallaVia/docs/a.txt"
			// (19 chars). The next cut removes the 6 chars of "/a.txt" and leaves "ZallaVia/docs".
			// An absPath shorter than the offset makes substring throw
			// StringIndexOutOfBoundsException.
			completePath = absPath.substring(
					devicePath.length() + 1 + lengthOfZallavia,
					absPath.length());
			completePath = "ZallaVia" + completePath;

			String fileName = currentProcessingFile.getName();
			completePath = completePath.substring(0, completePath.length() - (fileName.length() + 1));

			if (isFileADirectory) {
				md5Value = "null";
			} else {
				md5Value = String.valueOf(currentProcessingFile.lastModified());
			}

			createFileToAndAddDetailsToList(miniCloudId,
					crawledfilesTOList, md5Value, currentProcessingFile, isFileADirectory, completePath, fileName);

			// The same map, filters and size limit are passed down, so every depth is filtered the
			// same way.
			if (isFileADirectory) {
				List<FileTO> curFileTOList = crawlFolderEfficient(
						currentProcessingFile.getAbsolutePath(), devicePath, fileHashMap, miniCloudId,
						extensionsMap, allowedSize,
						minicloudNameList
						);
				if (curFileTOList != null) {
					crawledfilesTOList.addAll(curFileTOList);
				}
			}

		}
		return crawledfilesTOList;
	}
	
	
	
	/**
	 * Like crawlFolderEfficient for the entries directly in folderPath, plus one more rule:
	 * entries whose exact name is in minicloudNameList are skipped. minicloudNameList must not be
	 * null, because contains is called on it for every entry that passes the extension check.
	 */
	public List<FileTO> crawlFolderEfficientExcludingMiniClouds(String folderPath, String devicePath, Map<String, FileTO> fileHashMap,
			String miniCloudId, List<String> minicloudNameList, Map<String, String> extensionsMap, int allowedSize) {
		String absPath = null;
		String completePath = null;
		String md5Value = null;
		boolean isfileHidden = false;
		boolean isFileADirectory;
		List<FileTO> crawledfilesTOList = null;
		File currentProcessingFile = null;
		Long prevModifiedValue = null;
		File currentFolder = new File(folderPath);
		Boolean checkList = true;
		FileTO fileTo = null;
		Boolean fileExists = null;
		logger.debug("filePath :::::::: "+folderPath);
		File[] childFileAndFolderNames = currentFolder.listFiles();
		if (childFileAndFolderNames == null) {
			return crawledfilesTOList;
		}
		// Sorted oldest first, as in the other crawls.
		Arrays.sort(childFileAndFolderNames, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
		if (fileHashMap == null || fileHashMap.isEmpty()) {
			checkList = false;
		}
		int noOfChildFilesAndFolders = childFileAndFolderNames.length;
		logger.debug(new StringBuilder(
				"The number of sub directories and files in the parent directory :")
						.append(childFileAndFolderNames.length).toString());
		logger.debug(new StringBuilder(PARENT_DIR).append(currentFolder.getName()).toString());
		crawledfilesTOList = new ArrayList<FileTO>();
		for (int i = 0; i < noOfChildFilesAndFolders; i++) {
			currentProcessingFile = childFileAndFolderNames[i];

			if (currentProcessingFile.getName().contains(DOT_PBS)) {
				currentProcessingFile.delete();
				continue;
			}
			
			if (currentProcessingFile.getName().startsWith("pbchnkz") || currentProcessingFile.getName().startsWith(".pbchnkz")) { 
				//delete parent folder if it is CHUNK file or directory
				if (currentProcessingFile.isDirectory()) { 
					String[] children = currentProcessingFile.list();
					for (int j = 0; j < children.length; j++) {
						// remove child files file or directory
						File childFile = new File(currentProcessingFile, children[j]);
						childFile.delete();
					}
				}
				currentProcessingFile.delete();
				continue;
			}

			isfileHidden = currentProcessingFile.getName().equals(CHUNK) || currentProcessingFile.isHidden();
			if (isfileHidden) {
				continue;
			}
			isFileADirectory = currentProcessingFile.isDirectory();

			absPath = currentProcessingFile.getAbsolutePath();
// Restricting based on directories/extensions
// skipping extension check for the folders
			if (!isFileADirectory) {
				if (!checkExtensions(extensionsMap, currentProcessingFile)) {
					logger.debug("skiping as ext not included >>>>>>>>> " + currentProcessingFile.getName());
					continue;
				}
			}

			// List.contains matches the whole name, case-sensitively, so "Docs" does not exclude
			// "docs".
			if (minicloudNameList.contains(currentProcessingFile.getName())) {
				logger.debug(">>>>> File skiped as in prev list " + currentProcessingFile.getName());
				continue;
			}

			// skipping partial minicloud folders
			if (currentProcessingFile.getName().toLowerCase().startsWith("_mc_")) {
				logger.debug("folder name is with _mc_");
				continue;
			}

			if (checkFileSize(currentProcessingFile, allowedSize)) {
				logger.debug(">>>>> File skiped as Max size exceeded " + currentProcessingFile.getName());
				continue;
			}

			if (checkList) {
				// check if it is folder
				if (!isFileADirectory) {
					// Keyed by absolute path, the same key the caller's earlier crawl must have
					// used.
					fileTo = fileHashMap.get(absPath);
					// get modified time for last crawl.
					prevModifiedValue = null;
					fileExists = null;
					if (fileTo != null) {
						prevModifiedValue = fileTo.getLastModifiedTimestamp();
						fileExists = fileTo.isExists();
					}

					if (prevModifiedValue != null) {
						// Whole-second comparison, as in crawlFolderEfficient.
						Long previousModifiedValue = prevModifiedValue / 1000;
						if (previousModifiedValue.equals(currentProcessingFile.lastModified() / 1000)) {
							if (fileExists) {
								continue;
							}
						}
					}
				}
			}

			String fileName = currentProcessingFile.getName();
			// Same relative-path rebuild as in the other FileTO crawls, with the same reliance on
			// absPath starting with devicePath, a separator and an 8-char folder.
			completePath = absPath.substring(devicePath.length() + 1 + lengthOfZallavia, absPath.length());
			completePath = "ZallaVia" + completePath;
			completePath = completePath.substring(0, completePath.length() - (fileName.length() + 1));
			if (isFileADirectory) {
				md5Value = "null";
			} else {
				md5Value = String.valueOf(currentProcessingFile.lastModified());
			}
			createFileToAndAddDetailsToList(miniCloudId, crawledfilesTOList, md5Value,currentProcessingFile, isFileADirectory, completePath, fileName);
			if (isFileADirectory) {
				logger.debug(">>>>>>>> recursive crawl : " + currentProcessingFile.getAbsolutePath());
				// Subfolders are crawled by crawlFolderEfficient, which ignores minicloudNameList,
				// so the name exclusion reaches only the first level below folderPath.
				List<FileTO> curFileTOList = crawlFolderEfficient(currentProcessingFile.getAbsolutePath(), devicePath, fileHashMap, miniCloudId,extensionsMap,allowedSize,minicloudNameList);
				if (curFileTOList != null) {
					crawledfilesTOList.addAll(curFileTOList);
				}
			}
		}
		return crawledfilesTOList;
	}
	

	/**
	 * Builds one FileTO, flags it as existing, stores the literal string "null" as metadata and
	 * appends it to the caller's list, which must not be null; the same record is returned.
	 */
	private FileTO createFileToAndAddDetailsToList(String miniCloudId, List<FileTO> crawledfilesTOList,
			String md5Value, File currentProcessingFile, boolean isFileADirectory, String completePath, String fileName
			) {
		FileTO tempFileTO = new FileTO();
		tempFileTO.setExists(true);
		tempFileTO.setAbstractFilePath(completePath);
		tempFileTO.setFileName(fileName);
		tempFileTO.setFolder(isFileADirectory);
		tempFileTO.setLastModifiedTimestamp(currentProcessingFile.lastModified());
		tempFileTO.setMetaData("null");
		tempFileTO.setMiniCloudId(miniCloudId);
		crawledfilesTOList.add(tempFileTO);
		return tempFileTO;
	}

	// Same as CrawlEfficient except that it will store the absolutepath of the
	// files without any changes
	// Also it's not considering the folders
	public List<MediaTO> crawlFolderEfficientStoringFullPathsForMedia(String completeParentPath,
			Map<String, Long> fileHashMap, String[] extensions, String mediaType) {

		// Unlike the listFiles-based crawls, this one returns an empty list rather than null.
		List<MediaTO> crawledfilesTOList = new ArrayList<MediaTO>();
		logger.debug(new StringBuilder("Extensions: ").append(extensions).toString());
		logger.debug(new StringBuilder("Complete Parent Path: ").append(completeParentPath).toString());
		File currentFolder = new File(completeParentPath);
		Boolean checkList = true;

		if (fileHashMap == null || fileHashMap.isEmpty()) {
			checkList = false;
		}
	    
		ExtIOFilter extIOFilter = new ExtIOFilter(extensions);
		// FileUtils.iterateFiles recurses through every subfolder via TrueFileFilter, hidden ones
		// included, and yields only files accepted by the extension filter. No chunk cleanup or
		// folder records happen here.
		Iterator<File> itr = FileUtils.iterateFiles(currentFolder, extIOFilter, TrueFileFilter.INSTANCE);
		while (itr.hasNext()) {
			File currentProcessingFile = itr.next();
			logger.debug(
					new StringBuilder("Current processing file for media: ").append(currentProcessingFile).append(" ")
							.toString());
			// Temporary files reached anywhere in the tree are deleted before any record is built.
			if (currentProcessingFile.getName().contains(DOT_PBS)) {
				currentProcessingFile.delete();
				continue;
			}

			boolean isfileHidden = currentProcessingFile.getName().equals(CHUNK) || currentProcessingFile.isHidden();
			if (isfileHidden) {
				continue;
			}
			boolean isFileADirectory = currentProcessingFile.isDirectory();
			String absPath = currentProcessingFile.getAbsolutePath();
			if (checkList) {
				// check if it is folder
				if (!isFileADirectory) {
					Long prevModifiedValue = fileHashMap.get(absPath);
					if (prevModifiedValue != null) {
						// Here the map holds raw timestamps, and the match must be exact to the
						// millisecond, unlike the whole-second test in the FileTO crawls.
						if (prevModifiedValue.equals(currentProcessingFile.lastModified())) {
							// unchanged files are skipped
							logger.debug(new StringBuilder("Skipping file ").append(absPath).toString());
							continue;
						}
					}
				}
			}
			String completePath = absPath;

			String fileName = currentProcessingFile.getName();
			// Cuts "/" and the name off the absolute path: "/home/u/pics/a.jpg" becomes
			// "/home/u/pics".
			completePath = completePath.substring(0, completePath.length() - (fileName.length() + 1));
			String md5Value;
			String metaData;
			if (isFileADirectory) {
				md5Value = "null";
				metaData = "null";
			} else {
				md5Value = "zallavia";
				metaData = "null";
			}

			MediaTO tempFileTO = new MediaTO();
			tempFileTO.setExists(true);
			tempFileTO.setAbstractFilePath(completePath);
			tempFileTO.setFileName(fileName);
			tempFileTO.setFolder(isFileADirectory);
			tempFileTO.setLastModifiedTimestamp(currentProcessingFile.lastModified());
			// The checksum field carries the modification time in milliseconds as text, for
			// example "12345678".
			tempFileTO.setMd5checksum(String.valueOf(currentProcessingFile.lastModified()));
			tempFileTO.setMetaData(metaData);
			// The untouched absolute path is kept here, while the file name and its parent path
			// are stored separately.
			tempFileTO.setClientData(absPath);
			tempFileTO.setBaseFolder(false);
			// FilenameUtils.getExtension returns an empty string for a name with no dot.
			tempFileTO.setExtension(FilenameUtils.getExtension(currentProcessingFile.getAbsolutePath()));
			tempFileTO.setMediaType(mediaType);
			crawledfilesTOList.add(tempFileTO);
		}
		return crawledfilesTOList;
	}

	// Same as CrawlEfficient except that it will store the absolutepath of the
	// files without any changes
	public List<BackupTO> crawlFolderEfficientStoringFullPaths(String completeParentPath,
			Map<String, Long> fileHashMap) {
		String metaData = null;
		String absPath = null;
		String completePath = null;
		String md5Value = null;
		boolean isfileHidden = false;
		boolean isFileADirectory = false;
		boolean fileToBeSkipped = false;
		List<BackupTO> crawledfilesTOList = null;
		File currentProcessingFile = null;
		Long prevModifiedValue = null;
		File currentFolder = new File(completeParentPath);
		Boolean checkList = true;

		// Returns null when completeParentPath cannot be listed; otherwise it returns a list,
		// possibly empty, built depth-first, oldest entries first within each folder.
		File[] childFileAndFolderNames = currentFolder.listFiles();
		if (childFileAndFolderNames == null) {
			return crawledfilesTOList;
		}
		Arrays.sort(childFileAndFolderNames, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
		if (fileHashMap == null || fileHashMap.isEmpty()) {
			checkList = false;
		}
		int noOfChildFilesAndFolders = childFileAndFolderNames.length;
		crawledfilesTOList = new ArrayList<>();
		for (int i = 0; i < noOfChildFilesAndFolders; i++) {
			currentProcessingFile = childFileAndFolderNames[i];

			if (currentProcessingFile.getName().contains(DOT_PBS)) {
				currentProcessingFile.delete();
				continue;
			}

			// remove chunk files and aborted chunk
			if (currentProcessingFile.getName().startsWith("pbchnkz") || currentProcessingFile.getName().startsWith(".pbchnkz")) {
				// delete parent folder if it is CHUNK file or directory
				if (currentProcessingFile.isDirectory()) {
					String[] children = currentProcessingFile.list();
					for (int j = 0; j < children.length; j++) {
						// remove child files file or directory
						File childFile = new File(currentProcessingFile, children[j]);
						childFile.delete();
					}
				}
				currentProcessingFile.delete();
				continue;
			}

			// Hidden and skip-listed folders are left out with their whole subtree; fileSkip is
			// consulted only for directories, so a file with a listed name is still reported.
			isfileHidden = currentProcessingFile.getName().equals(CHUNK) || currentProcessingFile.isHidden();
			fileToBeSkipped = false;
			if (currentProcessingFile.isDirectory()) {
				fileToBeSkipped = fileSkip(currentProcessingFile.getName());
			}
			if (isfileHidden || fileToBeSkipped) {
				continue;
			}

			isFileADirectory = currentProcessingFile.isDirectory();
			absPath = currentProcessingFile.getAbsolutePath();

			if (checkList) {
				// check if it is folder
				if (!isFileADirectory) {
					prevModifiedValue = fileHashMap.get(absPath);
					if (prevModifiedValue != null) {
						// Exact millisecond match against the stored timestamp; folders are never
						// skipped this way.
						if (prevModifiedValue.equals(currentProcessingFile.lastModified())) {
							// unchanged files are skipped
							continue;
						}
					}
				}
			}
			completePath = absPath;

			String fileName = currentProcessingFile.getName();
			// Each of these characters becomes "~", one for one, so "a*b.txt" turns into "a~b.txt"
			// and the length stays the same.
			fileName = fileName.replaceAll("[*!@^&{}<>|]", "~");
			// Because the replacement keeps the length, cutting length+1 still removes exactly the
			// separator and the name from the absolute path.
			completePath = completePath.substring(0, completePath.length() - (fileName.length() + 1));
			if (isFileADirectory) {
				md5Value = "null";
				metaData = "null";
			} else {
				md5Value = "zallavia";
				metaData = "null";
			}

			BackupTO tempFileTO = new BackupTO();
			tempFileTO.setExists(true);
			tempFileTO.setAbstractFilePath(completePath);
			tempFileTO.setFileName(fileName);
			tempFileTO.setFolder(isFileADirectory);
			tempFileTO.setLastModifiedTimestamp(currentProcessingFile.lastModified());
			// As in the media crawl, the checksum is the modification time in milliseconds as
			// text.
			tempFileTO.setMd5checksum(String.valueOf(currentProcessingFile.lastModified()));
			tempFileTO.setMetaData(metaData);
			tempFileTO.setClientData(absPath);
			tempFileTO.setBaseFolder(false);
			crawledfilesTOList.add(tempFileTO);
			if (isFileADirectory) {
				// Recursion uses the same map, so skip decisions hold at every depth.
				List<BackupTO> curFileTOList = crawlFolderEfficientStoringFullPaths(
						currentProcessingFile.getAbsolutePath(), fileHashMap);
				if (curFileTOList != null) {
					crawledfilesTOList.addAll(curFileTOList);
				}
				
				// Once the list holds more than five entries after a subfolder has been merged, it
				// is replaced by an empty list and count goes up. Records gathered before that
				// point are then not part of what this call returns.
				if(crawledfilesTOList.size() >5) {
					logger.debug("BACKUPLIST >5000 so write in new file");
					crawledfilesTOList = new ArrayList<>();
					count++;
				}

			}
		}

		
		return crawledfilesTOList;
	}

	/**
	 * The OS type is read on every call. On Windows a name matches if it equals any Windows enum
	 * value, ignoring case, or if its lower-cased form starts with the PROGRAM_FILES value; any
	 * other OS uses the Mac enum, with LIBRARY as the prefix.
	 */
	private boolean fileSkip(String fileName) {
		if (ZallaviaFileSystemUtils.getOsType().toLowerCase().contains("win")) {
			for (BackupFoldersToBeSkipped.WindowsBackupFoldersToBeSkipped beSkipped : BackupFoldersToBeSkipped.WindowsBackupFoldersToBeSkipped.values()) {
				if (beSkipped.value().equalsIgnoreCase(fileName)
						|| fileName.toLowerCase().startsWith(BackupFoldersToBeSkipped.WindowsBackupFoldersToBeSkipped.PROGRAM_FILES.value())) {
					logger.debug(new StringBuilder("LIST OF FILES FROM ENUM SKIPPING FILE ").append(fileName).toString());
					return true;
				}
			}
		} else {
			for (BackupFoldersToBeSkipped.MacBackupFoldersToBeSkipped beSkipped : BackupFoldersToBeSkipped.MacBackupFoldersToBeSkipped.values()) {
				if (beSkipped.value().equalsIgnoreCase(fileName)
						|| fileName.toLowerCase().startsWith(BackupFoldersToBeSkipped.MacBackupFoldersToBeSkipped.LIBRARY.value())) {
					logger.debug(new StringBuilder("LIST OF FILES FROM ENUM SKIPPING FILE ").append(fileName).toString());
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only logs the name; the result is always null.
	 */
	public List<FileTO> showFolderContent(String folderName) {
		List<FileTO> fileToList = null;
		logger.debug(new StringBuilder("FolderName in show folder content:").append(folderName).toString());
		return fileToList;
	}

	/**
	 * Always 0 in the shown code, since the field is never reassigned.
	 */
	public int getLastSuccessfulCrawledTime() {
		return lastSuccessfulCrawledTime;
	}

	/**
	 * Reads "extensionName" as a comma-separated list and "filterType" as the mode. extensionsMap
	 * must not be null, because get is called on it directly.
	 */
	public static boolean checkExtensions(Map<String, String> extensionsMap, File file) {
		String[] tmpExtensionCheck = null;
		String extensions = extensionsMap.get("extensionName");
		String filterType = extensionsMap.get("filterType");
		boolean isExtAllowed = true;
		if (!StringUtils.isEmpty(extensions)) {
			String delimiter = ",";
			tmpExtensionCheck = extensions.split(delimiter);
		}

		// An empty or absent list allows every file, whatever the filter type.
		if (!StringUtils.isEmpty(extensions)) {

			// Any filterType other than empty or "inclusion" (case-insensitive) is treated as an
			// exclusion list.
			if (StringUtils.isEmpty(filterType) || filterType.equalsIgnoreCase("inclusion")) {
				isExtAllowed = isExtensionAllowedForBackup(tmpExtensionCheck, file);
			} else {
				isExtAllowed = isExtensionRestricted(tmpExtensionCheck, file);
			}
		}
		return isExtAllowed;
	}

	/**
	 * Tokens are trimmed and compared ignoring case: with "jpg, png", "a.PNG" is allowed. "ALL"
	 * anywhere in the list allows every file. A token left empty, as in "jpg,,png", matches files
	 * without an extension, because split keeps inner empty strings and drops only trailing ones.
	 */
	private static boolean isExtensionAllowedForBackup(String[] tmpExtensionCheck, File file) {
		String fileext = FilenameUtils.getExtension(file.getName());
		boolean fileAllowedForBackup = false;
		for (String ext : tmpExtensionCheck) {
			ext = ext.trim();
			if ("ALL".equalsIgnoreCase(ext)) {
				fileAllowedForBackup = true;
				break;
			}
			if (ext.equalsIgnoreCase(fileext)) {
				fileAllowedForBackup = true;
				break;
			}
		}
		return fileAllowedForBackup;
	}

	// skips the file if maximum file size exceeded
	private boolean checkFileSize(File file, long allowedSize) {
		// allowedSize is in megabytes, and the method returns true when the file is to be skipped.
		boolean isFileTobeSkipped = true;
		int multiFactor = 1048576;

		// -1 means no limit, 0 skips every file
		if (allowedSize == 0 || allowedSize == -1) {
			if (allowedSize == -1) {
				isFileTobeSkipped = false;
			}
			return isFileTobeSkipped;
		}

		long fileSizeinBytes = file.length();
		// A file of 3,145,728 bytes gives 3.0 MB: it is kept when allowedSize is 3 and skipped
		// when it is 2. Any negative limit other than -1 skips every file, since no size is at or
		// below it.
		float fileSizeinMb = (float) fileSizeinBytes / multiFactor;
		if (fileSizeinMb <= allowedSize) {
			isFileTobeSkipped = false;

		}
		return isFileTobeSkipped;
	}

	/**
	 * Returns false only when the extension matches a listed token: with "exe, tmp", "run.EXE" is
	 * rejected and "notes.txt" passes.
	 */
	private static boolean isExtensionRestricted(String[] tmpExtensionCheck, File file) {
		boolean isFileAllowed = true;
		String fileext = FilenameUtils.getExtension(file.getName());
		for (String ext : tmpExtensionCheck) {
			ext = ext.trim();
			if (ext.equalsIgnoreCase(fileext)) {
				isFileAllowed = false;
				break;
			}
		}
		return isFileAllowed;
	}

	/**
	 * "Macintosh" has 9 characters, so the separator is kept: "Macintosh/Users/x" becomes
	 * "/Users/x", and other paths come back unchanged.
	 */
	public static String checkForMacBasePath(String completeParentPath) {
		String mac = "Macintosh";
		if (completeParentPath.startsWith(new StringBuilder(mac).append(StringLiterals.FILE_SEPARATOR).toString())) {
			return completeParentPath.substring(9);
		} else {
			return completeParentPath;
		}
	}

	/**
	 * Returns 0 when the attributes cannot be read, so callers cannot tell a failure from a real
	 * zero time.
	 */
	public static long getFileAccessTime(File proccessingFile) {

		Path filePath = Paths.get(proccessingFile.getAbsolutePath());
		BasicFileAttributes fileAttributes = null;
		long fileAccessTime = 0;
		try {
			fileAttributes = Files.readAttributes(filePath, BasicFileAttributes.class);
			fileAccessTime = fileAttributes.lastAccessTime().toMillis();
		} catch (IOException e) {
			logger.error("Exception while getting file access time : " + e.getMessage());
			logger.trace(new StringBuilder().append(e).toString());
		}

		return fileAccessTime;
	}

	/**
	 * Returns 0 on failure, like getFileAccessTime.
	 */
	public static long getFileCreatedTime(File proccessingFile) {

		Path filePath = Paths.get(proccessingFile.getAbsolutePath());
		BasicFileAttributes fileAttributes = null;
		long fileCreatedTime = 0;
		try {
			fileAttributes = Files.readAttributes(filePath, BasicFileAttributes.class);
			fileCreatedTime = fileAttributes.creationTime().toMillis();
		} catch (IOException e) {
			logger.error("Exception while getting file created time : " + e.getMessage());
			logger.trace(new StringBuilder().append(e).toString());
		}

		return fileCreatedTime;
	}

	/**
	 * Sets the time through the NIO "basic" view. Failures are only logged, so callers get no
	 * signal that the time was not set.
	 */
	public static void setFileCreationTime(File proccessingFile, long creationTime) {

		try {
			Path filePath = Paths.get(proccessingFile.getAbsolutePath());
			FileTime fileTime = FileTime.fromMillis(creationTime);
			Files.setAttribute(filePath, "basic:creationTime", fileTime);
		} catch (IOException e) {
			logger.error("Exception while getting file access time : " + e.getMessage());
			logger.trace(new StringBuilder().append(e).toString());
		}
	}

	/**
	 * Same pattern for the last access time: failures are logged and not rethrown.
	 */
	public static void setFileAccessTime(File proccessingFile, long lastAccessTime) {

		try {
			Path filePath = Paths.get(proccessingFile.getAbsolutePath());
			FileTime fileTime = FileTime.fromMillis(lastAccessTime);
			Files.setAttribute(filePath, "basic:lastAccessTime", fileTime);
		} catch (IOException e) {
			logger.error("Exception while getting file access time : " + e.getMessage());
			logger.trace(new StringBuilder().append(e).toString());
		}
	}

	/**
	 * Same pattern for the last-modified time, which is the value the crawls compare on their next
	 * run.
	 */
	public static void setFileLastModifiedTime(File proccessingFile, long lastModifiedTime) {

		try {
			Path filePath = Paths.get(proccessingFile.getAbsolutePath());
			FileTime fileTime = FileTime.fromMillis(lastModifiedTime);
			Files.setAttribute(filePath, "basic:lastModifiedTime", fileTime);
		} catch (IOException e) {
			logger.error("Exception while getting file lastmodified time : " + e.getMessage());
			logger.trace(new StringBuilder().append(e).toString());
		}
	}

}
