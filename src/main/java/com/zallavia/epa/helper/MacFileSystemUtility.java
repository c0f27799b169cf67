/*
 * Crawls a Mac folder tree into a flat list of BackupTO records. It skips hidden and dot-prefixed
 * entries, and files whose last-modified time matches the caller's map. Names have special
 * characters replaced by "~" and files get an MD5. Each record's parent path is prefixed with
 * "Macintosh", the prefix BackupCrawlUtility strips. Directories are recursed into, and their
 * results are appended right after the directory's own record.
 */
package com.zallavia.epa.helper;

import com.zallavia.epa.core.helper.FileSystemUtility;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.helper.utils.MD5Generator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MacFileSystemUtility extends FileSystemUtility {

    private Logger logger = LoggerFactory.getLogger(MacFileSystemUtility.class);
    private static final String MAC = "Macintosh";

    /**
     * Returns null when the folder can't be listed. Otherwise the list is in pre-order, each
     * directory followed by its descendants, oldest first within a folder.
     */
    public List<BackupTO> crawlFolderEfficientStoringFullPaths(String completeParentPath, Map<String, Long> fileHashMap) {

        List<BackupTO> crawledfilesTOList = null;
        Boolean checkList = true;

        String fullParentPath = checkForMacBasePath(completeParentPath);
        File currentFolder = new File(fullParentPath);
        File[] childFileAndFolderNames = currentFolder.listFiles();
        if (childFileAndFolderNames == null) {
            return crawledfilesTOList;
        }
        Arrays.sort(childFileAndFolderNames, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);

        if (fileHashMap == null || fileHashMap.isEmpty()) {
            checkList = false;
        }
        int noOfChildFilesAndFolders = childFileAndFolderNames.length;
        logger.debug("The number of sub directories and files in the parent directory (crawlFolderEfficientStoringFullPaths):" + childFileAndFolderNames.length);
        logger.debug("The parent directory is :" + currentFolder.getName());
        crawledfilesTOList = new ArrayList<BackupTO>();
        for (int i = 0; i < noOfChildFilesAndFolders; i++) {

            File currentProcessingFile = childFileAndFolderNames[i];
            //skip file which is hidden or having title starting with '.' Mac OS
            boolean isfileHidden = currentProcessingFile.isHidden() || currentProcessingFile.getName().startsWith(".");

            if (!(isfileHidden)) {

                BackupTO tempFileTO;
                String completePath;
                String md5Value;
                boolean isFileADirectory = currentProcessingFile.isDirectory();
                String absPath = currentProcessingFile.getAbsolutePath();
                // Only files are compared with the map; directories are always recorded and
                // recursed into.
                if (checkList && !isFileADirectory) {
                    Long prevModifiedValue = fileHashMap.get(absPath);

                    if (prevModifiedValue != null && (prevModifiedValue.equals(currentProcessingFile.lastModified()))) {
                        logger.debug("skipping file " + absPath);
                        continue;
                    }
                }
                completePath = absPath;
                // The characters * ! @ ^ & { } < > | \ " are each replaced by "~", e.g. "a*b.txt"
                // becomes "a~b.txt".
                String blackNameList = "[*!@^&{}<>|\\\"]";
                Pattern r = Pattern.compile(blackNameList);

                Matcher m = r.matcher(currentProcessingFile.getName());
                String fileName;
                if (m.find()) {
                    fileName = m.replaceAll("~");
                } else {

                    fileName = currentProcessingFile.getName();
                }

                // Each replacement is one ASCII character for one, so the name length stays the
                // same and the parent path can be cut by length. Example: "/Users/a/x.txt" with
                // "x.txt" (5 chars) loses 6 chars, leaving "/Users/a".
                completePath = completePath.substring(0, completePath.length() - (fileName.length() + 1));

                // Directories get the literal string "null" instead of a checksum.
                if (isFileADirectory) {
                    md5Value = "null";
                } else {
                    md5Value = MD5Generator.generateMD5OfFile(currentProcessingFile);
                }
                tempFileTO = new BackupTO();
                tempFileTO.setExists(true);
                // The stored parent gains the prefix, e.g. "/Users/a" becomes "Macintosh/Users/a".
                tempFileTO.setAbstractFilePath(createParentPathForMac(completePath));

                tempFileTO.setFileName(fileName);
                tempFileTO.setFolder(isFileADirectory);
                tempFileTO.setLastModifiedTimestamp(currentProcessingFile.lastModified());
                tempFileTO.setMd5checksum(md5Value);
                tempFileTO.setMetaData("null");
                // Client data keeps the real absolute path, while the file name holds the
                // sanitized one.
                tempFileTO.setClientData(absPath);
                tempFileTO.setBaseFolder(false);
                crawledfilesTOList.add(tempFileTO);
                if (isFileADirectory) {

                    // A null result from a subfolder that can't be listed is skipped, so its
                    // siblings are still collected.
                    List<BackupTO> curFileTOList = crawlFolderEfficientStoringFullPaths(currentProcessingFile.getAbsolutePath(), fileHashMap);
                    if (curFileTOList != null) {
                        crawledfilesTOList.addAll(curFileTOList);
                    }
                }

            }
        }

        return crawledfilesTOList;

    }

    private String createParentPathForMac(String completePath) {
        return MAC + completePath;
    }

}
