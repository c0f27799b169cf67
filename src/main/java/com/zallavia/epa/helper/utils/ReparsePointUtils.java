/*
 * Reads a file's Windows reparse tag and classifies it. Each public check calls
 * getReparseTagValueForFile, which fetches the file's find data through FindFirstFile in JNA. It
 * takes the tag from dwReserved0 only when the reparse-point attribute is set. A tag of 0 stands
 * for no tag, a failed lookup or an exception, so every check returns false then. Otherwise the
 * checks test bit 31 and compare the tag with the cloud, mount point or symbolic link value.
 */
package com.zallavia.epa.helper.utils;

import com.sun.jna.Memory;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.platform.win32.WinNT;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReparsePointUtils {
	/**
	 * Only bit 31 is set, so as a Java int this value is negative; the checks therefore compare
	 * the masked value for equality rather than testing it against zero.
	 */
	private static final int MICROSOFT_REPARSE_TAG_MASK = 0x80000000;
	/**
	 * Bits 12-15 of a cloud tag vary between cloud tags; for example, 0x9000101A & 0xF000
	 * = 0x1000. Clearing them leaves the base cloud tag.
	 */
	private static final int IO_REPARSE_TAG_CLOUD_MASK = 0xF000;
	/** The base cloud reparse tag, with bits 12-15 clear. */
	private static final int IO_REPARSE_TAG_CLOUD = 0x9000001A;
	private static Logger logger = LoggerFactory
			.getLogger(ReparsePointUtils.class);

	/**
	 * Returns the first find-data record for the path, or null when FindFirstFile gives an invalid
	 * handle or anything throws; failures are only logged at debug level.
	 */
	private WinBase.WIN32_FIND_DATA getWin32FindDataForFile(String absoluteFilePath) {
		Kernel32 kernel = Kernel32.INSTANCE;
		WinNT.HANDLE hFile = WinBase.INVALID_HANDLE_VALUE;
		try {
			final Memory p = new Memory(WinBase.WIN32_FIND_DATA.sizeOf());
			hFile = kernel.FindFirstFile(absoluteFilePath, p);
			if (!WinBase.INVALID_HANDLE_VALUE.equals(hFile)) {
				WinBase.WIN32_FIND_DATA fd = new WinBase.WIN32_FIND_DATA(p);
				return fd;
			}
			int lastError = kernel.GetLastError();
			logger.debug("Failed to get win32 find data information for "
					+ absoluteFilePath + " ,Error = " + lastError);
		} catch (Exception e) {
			logger.debug("Exception while getting win32 find data information for "
					+ absoluteFilePath + " " + e.getMessage());
		}
		finally {
			// The finally block runs on every path, including the return from inside the try, so
			// the search handle is closed; FindClose is skipped when the handle stayed invalid.
			if (!WinBase.INVALID_HANDLE_VALUE.equals(hFile)) {
				kernel.FindClose(hFile);
			}
		}
		return null;
	}

	/**
	 * Returns the tag, or 0 when the find data is null or the reparse-point attribute is clear;
	 * dwReserved0 holds a tag only for reparse points, so the attribute test keeps other values
	 * out.
	 */
	private int getReparseTagValueForFile(String absoluteFilePath) {
		try {

			WinBase.WIN32_FIND_DATA fd = getWin32FindDataForFile(absoluteFilePath);
			if (fd != null && ((fd.dwFileAttributes & Kernel32.FILE_ATTRIBUTE_REPARSE_POINT) > 0)) {
				return fd.dwReserved0;
			}
		} catch (Exception e) {
			logger.debug("Failed to get reparse tag value for " + absoluteFilePath
					+ " " + e.getMessage());
		} 
		return 0;
	}

	public boolean checkMSReparseTagForFile(String absoluteFilePath) {
		try {
			int reparseTagValue = getReparseTagValueForFile(absoluteFilePath);
			if (reparseTagValue != 0) {
				if ((reparseTagValue & MICROSOFT_REPARSE_TAG_MASK) == MICROSOFT_REPARSE_TAG_MASK) {
					logger.debug("Found Microsoft reparse tag for "
							+ absoluteFilePath);
					return true;
				}
			}
		} catch (Exception e) {
			logger.debug("Failed to check Microsoft reparse tag for "
					+ absoluteFilePath + " " + e.getMessage());
		} 
		return false;
	}

	public boolean checkMSCloudReparseTagForFile(String absoluteFilePath) {
		try {
			// Example: tag 0x9000701A has bit 31 set, and with bits 12-15 cleared it becomes
			// 0x9000001A, the base cloud tag, so this returns true.
			int reparseTagValue = getReparseTagValueForFile(absoluteFilePath);
			if (reparseTagValue != 0) {
				// Both conditions must hold: a Microsoft tag, and the base cloud tag once the
				// cloud mask bits are cleared.
				if (((reparseTagValue & MICROSOFT_REPARSE_TAG_MASK) == MICROSOFT_REPARSE_TAG_MASK)
						&& ((reparseTagValue & ~IO_REPARSE_TAG_CLOUD_MASK) == IO_REPARSE_TAG_CLOUD)) {
					logger.debug("Found Microsoft cloud reparse tag for "
							+ absoluteFilePath);
					return true;
				}
			}
		} catch (Exception e) {
			logger.debug("Failed to check Microsoft cloud reparse tag for "
					+ absoluteFilePath + " " + e.getMessage());
		} 
		return false;
	}

	public boolean checkMSMountPointReparseTagForFile(String absoluteFilePath) {
		try {
			int reparseTagValue = getReparseTagValueForFile(absoluteFilePath);
			if (reparseTagValue != 0) {
				// The tag must equal the JNA mount point constant exactly, so any other tag with
				// bit 31 set returns false.
				if (((reparseTagValue & MICROSOFT_REPARSE_TAG_MASK) == MICROSOFT_REPARSE_TAG_MASK)
						&& (reparseTagValue == WinNT.IO_REPARSE_TAG_MOUNT_POINT)) {
					logger.debug("Found Microsoft mount point reparse tag for "
							+ absoluteFilePath);
					return true;
				}
			}
		} catch (Exception e) {
			logger.debug("Failed to check Microsoft mount point reparse tag for "
					+ absoluteFilePath + " " + e.getMessage());
		} 
		return false;
	}

	public boolean checkMSSymLinkReparseTagForFile(String absoluteFilePath) {
		try {
			int reparseTagValue = getReparseTagValueForFile(absoluteFilePath);
			if (reparseTagValue != 0) {
				// As with mount points, only an exact match with the JNA symbolic link constant
				// returns true.
				if (((reparseTagValue & MICROSOFT_REPARSE_TAG_MASK) == MICROSOFT_REPARSE_TAG_MASK)
						&& (reparseTagValue == WinNT.IO_REPARSE_TAG_SYMLINK)) {
					logger.debug("Found Microsoft sym link reparse tag for "
							+ absoluteFilePath);
					return true;
				}
			}
		} catch (Exception e) {
			logger.debug("Failed to check Microsoft sym link reparse tag for "
					+ absoluteFilePath + " " + e.getMessage());
		} 
		return false;
	}

}
