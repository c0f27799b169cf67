/*
 * Swaps in the shell extension folder for the current product version. The version comes from the
 * value cached in VersionHelper, so it must be read first, and work continues only when
 * bin\shell\<version> is a non-empty directory. Any exception is logged at debug level and ends
 * the sequence where it occurred.
 */
package com.zallavia.epa.service.settings;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShellExtensionUpgrader {

	private static String version;
	private static Logger logger = LoggerFactory
			.getLogger(ShellExtensionUpgrader.class);

	private ShellExtensionUpgrader() {

	}

	public static void upgradeShellExtensions() {

		try {
			version = VersionHelper.getProductVersion();
			if (!shellUpgradeCheck()) {
				return;
			}
			unregisterAndMoveOldExtensionsIfPresent();
			moveNewExtensionsToDestinationFolderAndRegister();
		} catch (Exception exception) {
			logger.debug("Exception", exception);
		}
	}

	private static void moveNewExtensionsToDestinationFolderAndRegister()
			throws IOException {
		File destinationFile = new File("lib\\shell");
		File sourceFile = new File("bin\\shell\\" + version);
		FileUtils.moveDirectory(sourceFile, destinationFile);
	}

	private static void unregisterAndMoveOldExtensionsIfPresent()
			throws IOException {
		File sourceFile = new File("lib\\shell");
		if (!sourceFile.exists()) {
			return;
		}
		File destinationFile = new File("bin\\backup");
		// moveDirectory fails when the destination already exists, so an earlier backup is removed
		// first; the same rule is why lib\shell must be moved away before the new folder goes in.
		if (destinationFile.exists()) {
			FileUtils.forceDelete(destinationFile);
		}

		FileUtils.moveDirectory(sourceFile, destinationFile);
	}

	private static boolean shellUpgradeCheck() {
		File file = new File("bin\\shell\\" + version);
		if (file.exists() && file.isDirectory()) {
			String[] fileList = file.list();
			if (fileList == null || fileList.length == 0) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

}
