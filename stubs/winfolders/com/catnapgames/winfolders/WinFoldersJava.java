/*
 * Stand-in for the WinFoldersJava library (a JNI library with a native DLL that is not served by
 * Maven Central). It answers the one call the program makes through jna-platform's
 * Shell32Util.getFolderPath, which reads the same Windows special folders. Windows only.
 */
package com.catnapgames.winfolders;

import com.sun.jna.platform.win32.Shell32Util;

public class WinFoldersJava {

	private WinFoldersJava() {
	}

	/**
	 * @param csidl
	 *            a CSIDL folder id, e.g. 13 for My Music
	 * @return the path of that special folder of the current user
	 */
	public static String getSpecialFolderPath(int csidl) {
		return Shell32Util.getFolderPath(csidl);
	}
}
