package com.zallavia.epa.core.helper.enumeration;

public class BackupFoldersToBeSkipped {

	public enum MacBackupFoldersToBeSkipped {

		LIBRARY("Library"), APPLICATIONS("Applications"), SYSTEM("System"), TRASH(
				".Trash"), ZALLAVIA(".ZallaVia");

		private String value;

		public String value() {
			return value;
		}

		private MacBackupFoldersToBeSkipped(String value) {
			this.value = value;
		}

	}

	public enum MacBackupFoldersToBeSkippedFromRoot {

		LIBRARY("Library"), APPLICATIONS("Applications"), SYSTEM("System"), BIN(
				"bin"), SBIN("sbin"), VOLUMES("Volumes"), USR("usr"), PRIVATE(
				"private"), CORES("cores"), OPT("opt"), ETC("etc"), DEV("dev"), TMP(
				"tmp"), VAR("var");

		private String value;

		public String value() {
			return value;
		}

		private MacBackupFoldersToBeSkippedFromRoot(String value) {
			this.value = value;
		}

	}

	public enum WindowsBackupFoldersToBeSkipped {

		WINDOWS("Windows"), PROGRAM_FILES("Program Files"), PROGRAMDATA(
				"ProgramData");

		private String value;

		public String value() {
			return value;
		}

		private WindowsBackupFoldersToBeSkipped(String value) {
			this.value = value;
		}

	}
}
