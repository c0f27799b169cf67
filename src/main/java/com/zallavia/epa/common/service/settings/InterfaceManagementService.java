/*
 * Turns a list of feature names into per-product interface switches held by SettingHelper.
 * disableUISettings first calls initialiseDefaultUISettings with true, so every switch of the
 * chosen product starts enabled. It then walks the list and sets to false only the switches the
 * list names, so the result depends on the current list alone and not on earlier calls. BACKUP and
 * SYNC share the interfaceFeatures names but map them to separate setters. A product type other
 * than BACKUP or SYNC, compared ignoring case, leaves every switch untouched.
 */
package com.zallavia.epa.common.service.settings;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InterfaceManagementService {
    
    private static Logger logger = LoggerFactory.getLogger(InterfaceManagementService.class);
    private static final String MESSAGE="Inavlid option recieved";
    /**
     * valueOf matches these names case-sensitively, so "EXIT" is accepted and "exit" is rejected.
     * Some constants belong to one product only, e.g. RESTORE to BACKUP and SEARCH to SYNC.
     */
    public enum interfaceFeatures { EXIT, DECOUPLE, SUPPORT, INTIATE_BACKUP, RESTORE, PAUSE_BACKUP, STOP_BACKUP, 
        BACKUP_SETTINGS, BACKUP_FILES, REFRESH_BACKUP_POLICY,INITIATE_SYNC,SYNC_SETTINGS, SYNC_FILES,REFRESH_SYNC_POLICY, SEARCH, OPEN_SYNC_FOLDER, BLOCK_NOTIFICATIONS , UPDATE_AGENT, ABOUT, SYSTRAYICON };
    
    private InterfaceManagementService(){}
    
    /**
     * uiPermissionsList must not be null, because the loops run outside any try block. A null
     * product type does nothing, since the constant-first equalsIgnoreCase returns false. An empty
     * list leaves every switch of the product enabled.
     */
    public static void disableUISettings(String productType, List<String> uiPermissionsList) {
		if ("BACKUP".equalsIgnoreCase(productType)) {
			// Enable all the UI configs, then disable the listed ones
			initialiseDefaultUISettings("BACKUP", true);
			
        for (String permission : uiPermissionsList) {
        		// Each name gets its own try, so a bad entry is logged and the loop goes on. For
        		// example, ["EXIT", "Exit", "RESTORE"] disables EXIT and RESTORE and logs an error
        		// for "Exit".
        		try {
        			switch(interfaceFeatures.valueOf(permission)){
        			case EXIT: SettingHelper.setExitBackupInterfaceEnabled(false);
        				break;
        			case DECOUPLE: SettingHelper.setDecoupleBackupInterfaceEnabled(false);
        				break;
        			case SUPPORT: SettingHelper.setSupportBackupInterfaceEnabled(false);
        				break;
        			case INTIATE_BACKUP: SettingHelper.setInitiateBackupInterfaceEnabled(false);
        				break;
        			case RESTORE: SettingHelper.setRestoreInterfaceEnabled(false);
        				break;
        			case PAUSE_BACKUP: SettingHelper.setPauseBackupInterfaceEnabled(false);
        				break;
        			case STOP_BACKUP: SettingHelper.setStopBackupInterfaceEnabled(false);
        				break;
        			case BACKUP_SETTINGS: SettingHelper.setBackupSettingsInterfaceEnabled(false);
        				break;
        			case BACKUP_FILES: SettingHelper.setBackupFilesInterfaceEnabled(false);
        				break;
        			case REFRESH_BACKUP_POLICY: SettingHelper.setRefreshBackupPolicyInterfaceEnabled(false);
        				break;
        			// The reset above passes true to this setter as well, so listing
        			// BLOCK_NOTIFICATIONS leaves the flag at false.
        			case BLOCK_NOTIFICATIONS: SettingHelper.setBackuptoolTipNotificationBlocked(false);
        				break;
        			case UPDATE_AGENT: SettingHelper.setUpdateAgentBackupInterfaceEnabled(false);
        				break;
        			case ABOUT: SettingHelper.setAboutBackupInterfaceEnabled(false);
        				break;
        			case SYSTRAYICON: SettingHelper.setBackupSystrayIconEnabled(false);
							break;
						// Reached for valid constants with no BACKUP setter, such as SEARCH,
						// INITIATE_SYNC or OPEN_SYNC_FOLDER, which are only logged at debug level.
						default: logger.debug(MESSAGE+permission);
							break;
        			}
        		}catch(Exception e){
        			// Catches the IllegalArgumentException from valueOf for an unknown name and
        			// the NullPointerException for a null entry, as well as anything a setter
        			// throws.
        			logger.error(MESSAGE+e);
        		} 
        }
		} else if ("SYNC".equalsIgnoreCase(productType)) {
			// Enable all the UI configs, then disable the listed ones
			initialiseDefaultUISettings("SYNC", true);
			
			// Same pattern as the BACKUP loop, using the SYNC setters.
			for (String permission : uiPermissionsList) {
        		try{
        			switch(interfaceFeatures.valueOf(permission)){
        			case EXIT: SettingHelper.setExitSyncInterfaceEnabled(false);
        				break;
        			case DECOUPLE: SettingHelper.setDecoupleSyncInterfaceEnabled(false);
        				break;
        			case SUPPORT: SettingHelper.setSupportSyncInterfaceEnabled(false);
        				break;
        			case INITIATE_SYNC: SettingHelper.setSyncNowInterfaceEnabled(false);
        				break;
        			case SYNC_SETTINGS: SettingHelper.setSyncSettingsInterfaceEnabled(false);
        				break;
        			case SYNC_FILES: SettingHelper.setSyncFilesInterfaceEnabled(false);
        				break;
        			case REFRESH_SYNC_POLICY: SettingHelper.setRefreshSyncPolicyInterfaceEnabled(false);
        				break;
        			case SEARCH: SettingHelper.setSearchInterfaceEnabled(false);
        				break;
        			case OPEN_SYNC_FOLDER: SettingHelper.setOpenSyncFolderInterfaceEnabled(false);
        				break;
        			case BLOCK_NOTIFICATIONS: SettingHelper.setSynctoolTipNotificationBlocked(false);
        				break;
        			case UPDATE_AGENT: SettingHelper.setUpdateAgentSyncInterfaceEnabled(false);
        				break;
        			case ABOUT: SettingHelper.setAboutSyncInterfaceEnabled(false);
        				break;
        			case SYSTRAYICON:SettingHelper.setSyncSystrayIconEnabled(false);
 						break;
					// Backup-only constants such as RESTORE, PAUSE_BACKUP or INTIATE_BACKUP land
					// here.
					default: logger.debug(MESSAGE+permission);
 							break;
        			}
        		}catch(Exception e){
        			logger.error(MESSAGE+e);
        		}
            }
        }
    }
    
    /**
     * Sets every switch of one product to the same value: 14 setters for BACKUP and 13 for SYNC.
     * Passing true is the reset that disableUISettings relies on.
     */
    public static void initialiseDefaultUISettings(String productType, boolean defaultValue) {
        if ("BACKUP".equalsIgnoreCase(productType)) {
            SettingHelper.setExitBackupInterfaceEnabled(defaultValue);
            SettingHelper.setDecoupleBackupInterfaceEnabled(defaultValue);
            SettingHelper.setSupportBackupInterfaceEnabled(defaultValue);
            SettingHelper.setInitiateBackupInterfaceEnabled(defaultValue);
            SettingHelper.setRestoreInterfaceEnabled(defaultValue);
            SettingHelper.setPauseBackupInterfaceEnabled(defaultValue);
            SettingHelper.setStopBackupInterfaceEnabled(defaultValue);
            SettingHelper.setBackupSettingsInterfaceEnabled(defaultValue);
            SettingHelper.setBackupFilesInterfaceEnabled(defaultValue);
            SettingHelper.setRefreshBackupPolicyInterfaceEnabled(defaultValue);
            SettingHelper.setUpdateAgentBackupInterfaceEnabled(defaultValue);
            SettingHelper.setAboutBackupInterfaceEnabled(defaultValue);
            SettingHelper.setBackuptoolTipNotificationBlocked(defaultValue);
            SettingHelper.setBackupSystrayIconEnabled(defaultValue);
        }else if ("SYNC".equalsIgnoreCase(productType)) {
            SettingHelper.setExitSyncInterfaceEnabled(defaultValue);
            SettingHelper.setDecoupleSyncInterfaceEnabled(defaultValue);
            SettingHelper.setSupportSyncInterfaceEnabled(defaultValue);
            SettingHelper.setSyncNowInterfaceEnabled(defaultValue);
            SettingHelper.setSyncSettingsInterfaceEnabled(defaultValue);
            SettingHelper.setSyncFilesInterfaceEnabled(defaultValue);
            SettingHelper.setRefreshSyncPolicyInterfaceEnabled(defaultValue);
            SettingHelper.setSearchInterfaceEnabled(defaultValue);
            SettingHelper.setOpenSyncFolderInterfaceEnabled(defaultValue);
            SettingHelper.setUpdateAgentSyncInterfaceEnabled(defaultValue);
            SettingHelper.setAboutSyncInterfaceEnabled(defaultValue);
            SettingHelper.setSynctoolTipNotificationBlocked(defaultValue);
            SettingHelper.setSyncSystrayIconEnabled(defaultValue);
        }
    }
}
