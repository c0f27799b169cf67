/*
 * Holds the outcome of a backup check: an XML string, a conflict flag and a response code.
 */
package com.zallavia.epa.core.to;

public class BackupCheckTO {

	private String backupElementXml;
	private boolean isConflict = false;
	private int responseCode = 0;
	
	/**
	 * The only constructor, so every instance is built with all three values supplied; it
	 * overwrites the false and 0 given by the field initialisers.
	 */
	public BackupCheckTO(String backupElementXml, boolean isConflict, int responseCode){
		this.backupElementXml=backupElementXml;
		this.isConflict=isConflict;
		this.responseCode=responseCode;
		
	}
	
	public int getResponseCode() {
		return responseCode;
	}
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
	public String getBackupElementXml() {
		return backupElementXml;
	}
	public void setBackupElementXml(String backupElementXml) {
		this.backupElementXml = backupElementXml;
	}

	public boolean isConflict() {
		return isConflict;
	}

	public void setConflict(boolean isConflict) {
		this.isConflict = isConflict;
	}

	
}
