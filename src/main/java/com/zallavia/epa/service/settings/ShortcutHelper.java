/*
 * Creates and removes Windows .lnk shortcuts to a folder in the user's Desktop and Links
 * directories. Each link name is the shortcut folder name, with the cloud name in brackets when
 * one is given. Create methods delete any existing link of that name and then pass the target
 * path, link path, description and icon path to ShortCutService; delete methods only remove a
 * file.
 */
package com.zallavia.epa.service.settings;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.helper.ShortCutService;

import java.io.File;

public class ShortcutHelper {

	private static final String DESKTOP = "Desktop";
	private static final String LINKS = "Links";

	private ShortcutHelper() {
		// hiding constructor
	}

	public static void createDesktopShortCut(String path, String cloudName) {
		File shortcutPilePath = null;
		// Example: with cloud name "Work" the link is <folder name>(Work).lnk, and with null it is
		// <folder name>.lnk, so one plain link and one link per cloud can exist side by side.
		if (cloudName != null) {
			shortcutPilePath = new File(SettingHelper.getUserHome()
					+ StringLiterals.FILE_SEPARATOR + DESKTOP + "/"
					+ PropertyHelper.SHORTCUT_FOLDER_NAME + "(" + cloudName
					+ ")" + ".lnk");
		} else {
			shortcutPilePath = new File(SettingHelper.getUserHome()
					+ StringLiterals.FILE_SEPARATOR + DESKTOP + "/"
					+ PropertyHelper.SHORTCUT_FOLDER_NAME + ".lnk");
		}
		

		// An existing link of the same name is removed before the service writes the new one.
		if (shortcutPilePath.exists()) {
			shortcutPilePath.delete();
		}
		
		ShortCutService shortCutService = new ShortCutService();
		shortCutService.createFolderShortcut(path,
				shortcutPilePath.getAbsolutePath(), "Shortcut to your "
						+ PropertyHelper.SHORTCUT_FOLDER_NAME + "Folder",
				SettingHelper.getIconPath());
	}

	public static void createFavouritesShortcut(String path, String cloudName) {
		File shortcutPilePath = null;
		if (cloudName != null) {
			shortcutPilePath = new File(SettingHelper.getUserHome()
					+ StringLiterals.FILE_SEPARATOR + LINKS + "/"
					+ PropertyHelper.SHORTCUT_FOLDER_NAME + "(" + cloudName
					+ ")" + ".lnk");
		} else {
			shortcutPilePath = new File(SettingHelper.getUserHome()
					+ StringLiterals.FILE_SEPARATOR + LINKS + "/"
					+ PropertyHelper.SHORTCUT_FOLDER_NAME + ".lnk");
		}
		

		if (shortcutPilePath.exists()) {
			shortcutPilePath.delete();
		}
		
		ShortCutService shortCutService = new ShortCutService();
		shortCutService.createFolderShortcut(path,
				shortcutPilePath.getAbsolutePath(), "Shortcut to your "
						+ PropertyHelper.SHORTCUT_FOLDER_NAME + "Folder",
				SettingHelper.getIconPath());
	}
	
	public static void deleteDesktopShortCut(String cloudName) {
		// Always builds the bracketed name, so the delete methods target cloud-specific links
		// only; a link that does not exist is skipped.
		File shortcutPilePath = new File(SettingHelper.getUserHome()
				+ StringLiterals.FILE_SEPARATOR + DESKTOP + "/"
				+ PropertyHelper.SHORTCUT_FOLDER_NAME + "(" + cloudName
				+ ")" + ".lnk");
		if (shortcutPilePath.exists()) {
			shortcutPilePath.delete();
		}
	}
	
	public static void deleteFavouritesShortcut(String cloudName) {
		File shortcutPilePath = new File(SettingHelper.getUserHome()
				+ StringLiterals.FILE_SEPARATOR + LINKS + "/"
				+ PropertyHelper.SHORTCUT_FOLDER_NAME + "(" + cloudName
				+ ")" + ".lnk");
		if (shortcutPilePath.exists()) {
			shortcutPilePath.delete();
		}
	}
}
