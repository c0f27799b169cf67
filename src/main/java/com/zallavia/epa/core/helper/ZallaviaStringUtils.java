/*
 * Builds a comma-joined string from backup policy settings and from folder, gateway, schedule,
 * inclusion and vault lists, then hashes it together with a device UUID. Callers pass one
 * StringBuilder through the create methods in turn. Each method appends its values through
 * getCommaSeperatedString, which puts a comma before every value except the first in the builder.
 * getHashValue then prefixes the device UUID and returns the result of MD5Generator.getSHA1hash,
 * so the digest depends on the order of those calls and on the field order inside each method. A
 * null input object or list appends nothing.
 */
package com.zallavia.epa.core.helper;

import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BluVaultTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.InclusionTO;
import com.zallavia.epa.core.to.ScheduleTO;
import com.zallavia.epa.helper.utils.MD5Generator;

import java.util.List;

public class ZallaviaStringUtils {

	

	/**
	 * Fields are written in a fixed order, with the literal "azure" always second. Reordering,
	 * adding or removing a line changes every digest computed from the result. For example, policy
	 * group "P" with max versions 5 starts an empty builder as "P,azure,5".
	 */
	public static void createCommaSeparatedStringForPolicyTO(StringBuilder stringBuilder,BackupPolicyTO backupPolicy){

		
		if(backupPolicy == null)
			return;
				
		// A getter that returns a null String is appended as the text "null", because
		// StringBuilder.append writes that for a null String.
		getCommaSeperatedString(stringBuilder , backupPolicy.getPolicyGroupName());
		getCommaSeperatedString(stringBuilder , "azure");
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.getMaxVersions()));
		getCommaSeperatedString(stringBuilder , backupPolicy.getOsType());
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.getMaxFileSize()));
		getCommaSeperatedString(stringBuilder , backupPolicy.getPftEnabled());
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.getPftSize()));
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.getCpuUtilization()));
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.getPolicyRefreshInterval()));
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.getLastModifiedTime()));
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.getStatisticsRefreshInterval()));
		getCommaSeperatedString(stringBuilder , backupPolicy.getIsStatisticsCollectorEnabled());
		getCommaSeperatedString(stringBuilder , backupPolicy.getCrawlLimit());
		getCommaSeperatedString(stringBuilder , backupPolicy.getLegalHoldEnabled());
		getCommaSeperatedString(stringBuilder , backupPolicy.getBackupSystemFilesEnabled());
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.getChunkSize()));
		getCommaSeperatedString(stringBuilder , backupPolicy.getVssEnabled());
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.isCompressionEnabled()));
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.getMemoryUtilization()));
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.getNetworkThrottleSpeed()));
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.getBlukryptSelectionAlgorithm()));
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.isDoaminCheckEnabled()));
		getCommaSeperatedString(stringBuilder , backupPolicy.getAllowedDomains());
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.getMaxFileSizeinMBBkpbatch()));
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.isClientDedupEnabled()));
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.isSqlBackupEnabled()));
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.isPreScanCommandEnabled()));
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.isPreBackupCommandEnabled()));
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.isPostBackupCommandEnabled()));
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.isContinueOnPreScan()));
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.isContinueOnPreBkp()));
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.isContinueOnPostBkp()));
		getCommaSeperatedString(stringBuilder , backupPolicy.getPreScanCommand());
		getCommaSeperatedString(stringBuilder , backupPolicy.getPreBackupCommand());
		getCommaSeperatedString(stringBuilder , backupPolicy.getPostBackupCommand());
		getCommaSeperatedString(stringBuilder , String.valueOf(backupPolicy.isSwitchAgentPassword()));
		getCommaSeperatedString(stringBuilder , backupPolicy.getAgentPassword());


	}

	public static void createCommaSeparatedStringForStringList(StringBuilder stringBuilder,List<String> strList){

		if(strList == null)
			return;

		// Each element is appended unchanged, so a null element becomes "null". An empty list
		// leaves the builder as it was.
		for(String str : strList){
			getCommaSeperatedString(stringBuilder , str);
		}
	}

	public static void createCommaSeparatedStringForBackupFolderToList(StringBuilder stringBuilder, List<BackupFolderTO> backupFolderTOList){
		
		if(backupFolderTOList == null)
			return;

		// Each folder adds two values, its path and then its policy name. A null element in the
		// list throws NullPointerException at the getter call.
		for(BackupFolderTO backupFolderTO : backupFolderTOList){
			getCommaSeperatedString(stringBuilder , backupFolderTO.getFolderPath());
			getCommaSeperatedString(stringBuilder , backupFolderTO.getPolicyName());
		}

	}

	/**
	 * Writes the same path-then-policy pairs as createCommaSeparatedStringForBackupFolderToList.
	 * The two methods differ only in which list the caller passes.
	 */
	public static void createCommaSeparatedExceptionsToExclusionList(StringBuilder stringBuilder, List<BackupFolderTO> exceptionsToExclusion){
		
		if(exceptionsToExclusion == null)
			return;

		for(BackupFolderTO exceptionsToExclusionfolder : exceptionsToExclusion){
			getCommaSeperatedString(stringBuilder , exceptionsToExclusionfolder.getFolderPath());
			getCommaSeperatedString(stringBuilder , exceptionsToExclusionfolder.getPolicyName());
		}

	}


	public static void createCommaSeparatedGatewayTOList(StringBuilder stringBuilder , List<GatewayTO> gatewayTOList ){
		
		if(gatewayTOList == null)
			return;

		for(GatewayTO gatewayTO : gatewayTOList){
			getCommaSeperatedString(stringBuilder , gatewayTO.getGatewayName());
			getCommaSeperatedString(stringBuilder , gatewayTO.getType());
		}
	}

	public static void createCommaSeparatedStringForScheduleTOList(StringBuilder stringBuilder,List<ScheduleTO> scheduleTOList){
		
		if(scheduleTOList == null)
			return;

		// Each schedule adds four fields, so n schedules add 4n values; two schedules, for
		// example, append eight.
		for(ScheduleTO scheduleTO : scheduleTOList){
			getCommaSeperatedString(stringBuilder , scheduleTO.getScheduleName());
			getCommaSeperatedString(stringBuilder , scheduleTO.getStartTime());
			getCommaSeperatedString(stringBuilder , scheduleTO.getDayArray());
			getCommaSeperatedString(stringBuilder , scheduleTO.getBackupType());
		}
	}

	public static void createCommaSeparatedStringForInclusionTOList(StringBuilder stringBuilder,List<InclusionTO> inclusionTOList){
		
		if(inclusionTOList == null)
			return;

		for(InclusionTO inclusionTO : inclusionTOList){
			getCommaSeperatedString(stringBuilder , inclusionTO.getExtensionName());
			getCommaSeperatedString(stringBuilder , inclusionTO.getFilterName());
			getCommaSeperatedString(stringBuilder , inclusionTO.getFilterType());
			getCommaSeperatedString(stringBuilder , inclusionTO.getPolicyName());
		}
	}

	public static void createCommaSeparatedStringForBluVaultList(StringBuilder stringBuilder,List<BluVaultTO> bluvaultTOList){
		
		if(bluvaultTOList == null)
			return;

		// Only the vault name is appended, so the vault's other fields do not affect the digest.
		for(BluVaultTO bluVaultTO : bluvaultTOList){
			getCommaSeperatedString(stringBuilder , bluVaultTO.getBluVaultName());
		}
	}

	private static StringBuilder getCommaSeperatedString(StringBuilder stringBuilder, String str){

		String comma = ",";
		// The builder's length, not a flag, decides whether a comma goes first. If the first value
		// appended is empty, the length stays 0 and the next value also gets no comma, so ""
		// followed by "a" gives "a", not ",a".
		if(stringBuilder.length() <=0){
			comma = "";
		}
		
		stringBuilder.append(comma);
		stringBuilder.append(str);
		
		// Returns the same builder that was passed in. Every caller in this class ignores the
		// return value and relies on the in-place append.
		return stringBuilder;		
	}
	
	
	public static String getHashValue(StringBuilder stringBuilder, String deviceUUID) {
		// The UUID always comes first, followed by a comma, even when the builder is empty. UUID
		// "d1" with builder "a,b" hashes "d1,a,b", and with an empty builder it hashes "d1,". A
		// null UUID is written as "null".
		String stringToEncrypt = new StringBuilder().append(deviceUUID).append(",").append(stringBuilder.toString()).toString();
		return MD5Generator.getSHA1hash(stringToEncrypt);
		
	}

}
