/*
 * Turns a product's list of permission names into per-feature UI switches held in SettingHelper.
 * disableUISettings first resets every switch of the product to true through
 * initialiseDefaultUISettings. It then sets to false each switch whose feature name appears in the
 * list, so features that are not named stay on. Feature names are matched to the interfaceFeatures
 * constants by exact name, and each product handles only its own subset of them. The class holds
 * no instance state and cannot be instantiated.
 */
package com.zallavia.epa.common.service.settings;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InterfaceManagementService {
	
	private InterfaceManagementService(){}

    private static Logger logger = LoggerFactory.getLogger(InterfaceManagementService.class);
    
	/**
	 * Prefix for log lines about permission names that cannot be applied; the offending name or
	 * exception is appended with no separator.
	 */
	private static final String MESSAGE = "Inavlid option recieved";
	
	/**
	 * Constant names double as the permission strings received, because they are looked up with
	 * valueOf; renaming a constant changes which input string it accepts.
	 */
	public enum interfaceFeatures {
		
		/**
		 * BACKUP INTERFACE FEATURES
		 */
		
		EXIT,
		DECOUPLE,
		SUPPORT,
		INTIATE_BACKUP,
		RESTORE,
		PAUSE_BACKUP,
		STOP_BACKUP,
		BACKUP_SETTINGS,
		BACKUP_FILES,
		REFRESH_BACKUP_POLICY,
		
		/**
		 * SYNC INTERFACE FEATURES
		 */
		INITIATE_SYNC,
		SYNC_SETTINGS,
		SYNC_FILES,
		REFRESH_SYNC_POLICY,
		SEARCH,
		OPEN_SYNC_FOLDER,
		
		/**
		 * FEATURES SHARED BY BACKUP AND SYNC
		 */
		BLOCK_NOTIFICATIONS,
		UPDATE_AGENT,
		ABOUT,
		SYSTRAYICON
	};
	
	
	/**
	 * Only "BACKUP" and "SYNC", compared ignoring case, have any effect; any other product type
	 * leaves all settings untouched. uiPermissionsList must be non-null for those two types, since
	 * it is iterated outside the try block. Example: "backup" with ["RESTORE", "Foo", "SEARCH"]
	 * enables all backup switches, turns restore off, logs an error for "Foo" and a debug line for
	 * SEARCH.
	 */
	public static void disableUISettings(String productType,List<String> uiPermissionsList){
		if(("BACKUP").equalsIgnoreCase(productType)){
			// The reset must come before the loop, otherwise switches disabled by an earlier call
			// would stay off after their permission is dropped from the list.
			initialiseDefaultUISettings("BACKUP",true);
			for (String permission : uiPermissionsList) {
				try{
					// valueOf is case-sensitive; an unknown or null name throws, and the catch
					// below logs it so the rest of the list is still applied.
					switch(interfaceFeatures.valueOf(permission)){
					case EXIT : SettingHelper.setExitBackupInterfaceEnabled(false);
								 break;
					case DECOUPLE :SettingHelper.setDecoupleBackupInterfaceEnabled(false);
								 break;
					case SUPPORT : SettingHelper.setSupportBackupInterfaceEnabled(false);
						         break;
					case INTIATE_BACKUP : SettingHelper.setInitiateBackupInterfaceEnabled(false);
										  break;
					case RESTORE : SettingHelper.setRestoreInterfaceEnabled(false);
								   break;
					case PAUSE_BACKUP : SettingHelper.setPauseBackupInterfaceEnabled(false);
										break;
					case STOP_BACKUP : SettingHelper.setStopBackupInterfaceEnabled(false);
                                       break;
					case BACKUP_SETTINGS : SettingHelper.setBackupSettingsInterfaceEnabled(false);
					                       break;
					case BACKUP_FILES : SettingHelper.setBackupFilesInterfaceEnabled(false);
		                                break;
					case REFRESH_BACKUP_POLICY : SettingHelper.setRefreshBackupPolicyInterfaceEnabled(false);
		                                         break;
					case UPDATE_AGENT : SettingHelper.setUpdateAgentBackupInterfaceEnabled(false);
                                        break;
					case ABOUT : SettingHelper.setAboutBackupInterfaceEnabled(false);
								   break;
					case BLOCK_NOTIFICATIONS :SettingHelper.setBackuptoolTipNotificationBlocked(false);
												break;
					case SYSTRAYICON :SettingHelper.setBackupSystrayIconEnabled(false);
											    break;
					// Reached by constants that belong only to sync, such as INITIATE_SYNC or
					// SEARCH, which have no backup switch.
					default : logger.debug(MESSAGE+permission);
									
					}
				}catch(Exception e){
					logger.error(MESSAGE+e);
				}
			}
		}else if(("SYNC").equalsIgnoreCase(productType)){
			initialiseDefaultUISettings("SYNC",true);
			for (String permission : uiPermissionsList) {
				try{
					// Same matching as the backup branch, applied to the sync switches.
					switch(interfaceFeatures.valueOf(permission)){
					case EXIT : SettingHelper.setExitSyncInterfaceEnabled(false);
								 break;
					case DECOUPLE :SettingHelper.setDecoupleSyncInterfaceEnabled(false);
								 break;
					case SUPPORT : SettingHelper.setSupportSyncInterfaceEnabled(false);
						         break;
					case UPDATE_AGENT : SettingHelper.setUpdateAgentSyncInterfaceEnabled(false);
					             		break;
					case ABOUT :   SettingHelper.setAboutSyncInterfaceEnabled(false);
					                break;
					case BLOCK_NOTIFICATIONS : SettingHelper.setSynctoolTipNotificationBlocked(false);
                    								break;
					case SYSTRAYICON :SettingHelper.setSyncSystrayIconEnabled(false);
				     				break;
					case INITIATE_SYNC : SettingHelper.setSyncNowInterfaceEnabled(false);
										  break;
					case SYNC_SETTINGS : SettingHelper.setSyncSettingsInterfaceEnabled(false);
								   break;
					case SYNC_FILES : SettingHelper.setSyncFilesInterfaceEnabled(false);
										break;
					case REFRESH_SYNC_POLICY : SettingHelper.setRefreshSyncPolicyInterfaceEnabled(false);
                                       break;
					case SEARCH : SettingHelper.setSearchInterfaceEnabled(false);
		                                break;
					case OPEN_SYNC_FOLDER : SettingHelper.setOpenSyncFolderInterfaceEnabled(false);
											break;
					// Reached by backup-only constants such as RESTORE or PAUSE_BACKUP, which have
					// no sync switch.
					default : logger.debug(MESSAGE+permission);
									
					}
				}catch(Exception e){
					logger.error(MESSAGE+e);
				}
			}
		}
	
		
	}
	
	
	/**
	 * Sets every UI setting of the given product type to the given value.
	 * @param productType "BACKUP" or "SYNC"
	 * @param defaultValue value applied to each setting
	 */
	public static void initialiseDefaultUISettings(String productType,boolean defaultValue){
		// Writes all fourteen backup switches, one for each constant the backup branch of
		// disableUISettings handles, so a switch added there needs a matching line here to be
		// reset.
		if(("BACKUP").equalsIgnoreCase(productType)){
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
		}else if(("SYNC").equalsIgnoreCase(productType)){
			// Writes the thirteen sync switches that mirror the sync branch of disableUISettings;
			// any product type other than these two is ignored.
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
