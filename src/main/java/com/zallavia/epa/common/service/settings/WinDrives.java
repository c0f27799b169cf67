package com.zallavia.epa.common.service.settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Kernel32Util;

/**
 * Lists the Windows drive roots with their drive type, through the Win32 calls
 * GetLogicalDriveStrings, GetDriveType and GetVolumeInformation. Outside Windows the native
 * library is missing and getDrives throws, which callers catch and answer with their own fallback.
 */
public final class WinDrives {

	private WinDrives() {

	}

	/**
	 * Drive types in the order of the GetDriveType return values (0 to 6).
	 */
	public enum DriveTypeEnum {
		Unknown, NoRootDirectory, RemovableDisk, LocalDisk, NetworkDrive, CompactDisc, RAMDisk
	}

	/**
	 * One drive root, e.g. "C:\" of type LocalDisk with file system "NTFS".
	 */
	public static class Drive {

		public final String fsName;
		public final DriveTypeEnum driveType;
		public final File file;

		public Drive(String fsName, DriveTypeEnum type, File root) {
			this.fsName = fsName;
			this.driveType = type;
			this.file = root;
		}

		@Override
		public String toString() {
			return file.getAbsolutePath() + " (" + driveType + ", " + fsName + ")";
		}
	}

	public static List<Drive> getDrives() {
		List<Drive> drives = new ArrayList<Drive>();
		for (String root : Kernel32Util.getLogicalDriveStrings()) {
			int type = Kernel32Util.getDriveType(root);
			DriveTypeEnum driveType = type >= 0 && type < DriveTypeEnum.values().length
					? DriveTypeEnum.values()[type] : DriveTypeEnum.Unknown;
			drives.add(new Drive(getFileSystemName(root), driveType, new File(root)));
		}
		return drives;
	}

	/**
	 * Returns "" when the volume cannot be read, e.g. an empty disc drive.
	 */
	private static String getFileSystemName(String root) {
		char[] fsName = new char[64];
		if (!Kernel32.INSTANCE.GetVolumeInformation(root, null, 0, null, null, null, fsName, fsName.length)) {
			return "";
		}
		return new String(fsName).trim();
	}
}
