/*
 * Maps a path inside the snapshot folder back to its source path. It removes every occurrence of
 * the installation directory plus separator, Snapshots and separator, then turns the first
 * "_drive" into a colon. For example, ...\Snapshots\C_drive\Users becomes C:\Users.
 */
package com.zallavia.epa.helper.utils;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnapShotHelper
{
    private static Logger          logger         = LoggerFactory.getLogger(SnapShotHelper.class);
	public final static String FILE_SEPARATOR = System.getProperty("file.separator");

	public static String getOriginalPathFromSnapshotPath(String path)
	{
		String SnapshotFilePath = ZallaviaFileSystemUtils.getOldInstallationDir();
		if(StringUtils.equalsIgnoreCase(SnapshotFilePath, "null"))
			SnapshotFilePath = ZallaviaFileSystemUtils.getInstallationDir();
		SnapshotFilePath = new StringBuilder().append(SnapshotFilePath).append(FILE_SEPARATOR).append("Snapshots").append(FILE_SEPARATOR).toString();
		path = path.replace(SnapshotFilePath,"");
		path = path.replaceFirst("_drive", ":");
		return path;
	}
}
