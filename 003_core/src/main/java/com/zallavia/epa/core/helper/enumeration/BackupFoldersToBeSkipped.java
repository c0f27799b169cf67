package com.zallavia.epa.core.helper.enumeration;

/**
 * Folder names, as they appear on disk, grouped per platform and location.
 */
public class BackupFoldersToBeSkipped {

	public enum WindowsBackupFoldersToBeSkipped {

		WINDOWS, PROGRAM_FILES, PROGRAMDATA;

		private String value;

		public String value() {
			return this.value;
		}
		
		static {
			// Each constant's value is set in this block. A constant added without a line here
			// returns null from value().
			WINDOWS.value="Windows";
			PROGRAM_FILES.value="Program Files";
			PROGRAMDATA.value = "ProgramData";
		}
	}

	public enum MacBackupFoldersToBeSkipped {

		LIBRARY, APPLICATIONS,SYSTEM,TRASH,ZALLAVIA;

		private String value;

		public String value() {
			return this.value;
		}
		
		static {
			LIBRARY.value="Library";
			APPLICATIONS.value="Applications";
			SYSTEM.value="System";
			TRASH.value = ".Trash";
			ZALLAVIA.value = ".ZallaVia";
		}
	}
	
	public enum MacBackupFoldersToBeSkippedFromRoot {

		LIBRARY, APPLICATIONS,SYSTEM,BIN,SBIN,VOLUMES,USR,PRIVATE,CORES,OPT,ETC,DEV,TMP,VAR;

		private String value;

		public String value() {
			return this.value;
		}
		
		static {
			LIBRARY.value="Library";
			APPLICATIONS.value="Applications";
			SYSTEM.value="System";
			BIN.value="bin";
			SBIN.value="sbin";
			VOLUMES.value="Volumes";
			USR.value="usr";
			PRIVATE.value="private";
			CORES.value="cores";
			OPT.value="opt";
			ETC.value="etc";
			DEV.value="dev";
			TMP.value="tmp";
			VAR.value="var";
		}
	}

}
