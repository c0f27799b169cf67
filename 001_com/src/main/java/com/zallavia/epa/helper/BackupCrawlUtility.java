/*
 * Walks a directory tree depth-first, collecting files and folders that changed since an earlier
 * scan and writing them in batches to a backup-crawl table through the DAO. The caller's map from
 * absolute path to last-modified time decides which files are unchanged. Entries starting with
 * ".pbsdn" are deleted, and hidden entries, "CHUNK" and names on the Windows skip list are
 * ignored. Each folder level keeps its own batch, written once it exceeds 500 entries and again at
 * the end of that level.
 */
package com.zallavia.epa.helper;

import com.zallavia.epa.common.dao.BackupCrawlDAOImpl;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.helper.enumeration.BackupFoldersToBeSkipped;
import com.zallavia.epa.core.to.FileTO;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackupCrawlUtility {
    
    private Logger logger = LoggerFactory.getLogger(BackupCrawlUtility.class);
    
    private int lastSuccessfulCrawledTime = 0;
    
    /**
     * Built at construction from the crawl database URL setting; batches from every recursion
     * level go through this one instance.
     */
    BackupCrawlDAOImpl backupCrawlDAOImpl = new BackupCrawlDAOImpl(SettingHelper.getBackUpCrawlDbUrl());
        
    public void crawlFolderEfficientStoringFullPaths(String completeParentPath,Map<String,Long> fileHashMap) {
        
        List<File> crawledfiles = new ArrayList<File>();
        Boolean checkList = true;
        
        File currentFolder = new File(completeParentPath);
        
        File[] childFileAndFolderNames = currentFolder.listFiles();
        
        if (childFileAndFolderNames == null) {
            return;
        } 
        
        // Sorting oldest-modified first means entries in a folder are queued and recursed into in
        // last-modified order.
        Arrays.sort(childFileAndFolderNames, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);

        // With no earlier map, every non-skipped entry is queued; this also keeps the lookup below
        // from running on a null map.
        if(fileHashMap==null || fileHashMap.isEmpty()){
            checkList = false;
        }
        
        int noOfChildFilesAndFolders = childFileAndFolderNames.length;

        for (int i = 0; i < noOfChildFilesAndFolders; i++) {
            File currentProcessingFile = childFileAndFolderNames[i];
            if(currentProcessingFile.getName().startsWith(".pbsdn")){
                currentProcessingFile.delete();
                continue;
            }
            /*
             * Condition to Identify System Files.
             */

            boolean isfileHidden = "CHUNK".equals(currentProcessingFile.getName()) || currentProcessingFile.isHidden();
                                                        
            boolean fileToBeSkipped = fileSkip(currentProcessingFile.getName());

            if (!isfileHidden && !fileToBeSkipped) {
                
                boolean isFileADirectory = currentProcessingFile.isDirectory();
                String absPath = currentProcessingFile.getAbsolutePath();
                // Directories are always queued and recursed into, so their contents are still
                // examined; a file stored with time 1000 and now at 1000 is skipped, while one now
                // at 1001 is queued.
                if(checkList && !isFileADirectory){
                    Long prevModifiedValue = fileHashMap.get(absPath);
                    if(prevModifiedValue!=null && prevModifiedValue.equals(currentProcessingFile.lastModified())){
                        continue;
                    }
                }
                crawledfiles.add(currentProcessingFile);                
                
                // The write happens when the list reaches 501 entries, and a new list is then
                // started for this level.
                if(crawledfiles.size()>500) {
                    logger.debug("Exceeding file size list");
                    backupCrawlDAOImpl.insertListOfFileNamesIntoTable(crawledfiles);
                    crawledfiles = new ArrayList<File>();
                    
                }

                // Recursion comes after the entry is queued, so the subfolder's batches are
                // written before this level's remaining batch.
                if(isFileADirectory){
                    crawlFolderEfficientStoringFullPaths(currentProcessingFile.getAbsolutePath(),fileHashMap);
                }
            }            
            
        }
        
        // Writes whatever is left for this level, at most 500 entries.
        if(CollectionUtils.isNotEmpty(crawledfiles)) {
            logger.debug("Inside list of files less than 500 ");
            backupCrawlDAOImpl.insertListOfFileNamesIntoTable(crawledfiles);
            crawledfiles.clear();
        }
        
    }
    
    /**
     * Matches case-insensitively when the name equals or starts with any skip value, so a value
     * "abc" also skips "abcd".
     */
    private boolean fileSkip(String fileName){
        
        /*
         * Condition to check for backup folders to be skipped.
         */
        for (BackupFoldersToBeSkipped.WindowsBackupFoldersToBeSkipped beSkipped : BackupFoldersToBeSkipped.WindowsBackupFoldersToBeSkipped.values()) {
            if (beSkipped.value().equalsIgnoreCase(fileName) ||
                    fileName.toLowerCase().startsWith(beSkipped.value().toLowerCase())) {
                logger.debug(new StringBuilder("LIST OF FILES FROM ENUM SKIPPING FILE ").append(fileName).toString());
                return true;
            }
        }
        
        return false;
        
    }
    
    public List<FileTO> showFolderContent() {
        return Collections.emptyList();
    }
    
    /**
     * The field is not assigned anywhere in this class, so this returns 0.
     */
    public int getLastSuccessfulCrawledTime()
    {
        return this.lastSuccessfulCrawledTime;
    }

}
