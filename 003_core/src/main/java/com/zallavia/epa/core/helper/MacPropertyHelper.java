/*
 * Resolves user-facing labels, icon names and messages from the "WL" resource bundle in US English
 * once, when the class is first loaded, and exposes them as constants. Each constant is filled by
 * a call to getMessageResourceString, so a missing key yields a readable placeholder string
 * instead of a null or an exception.
 */
package com.zallavia.epa.core.helper;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MacPropertyHelper {

	/**
	 * Static fields are initialised in the order they are written, so the logger comes
	 * before the constants that log a missing key.
	 */
	private static final Logger logger = LoggerFactory
			.getLogger(MacPropertyHelper.class);

	/**
	 * The constants are evaluated in declaration order during class initialisation, so the lookup
	 * helper must not depend on any static state other than the logger declared above.
	 */
	public static final String REGVIEW_APPNAME = getMessageResourceString("App-Name");

	public static final String REGVIEW_CONNECT_TO_LABEL = getMessageResourceString("Connect-to-Vault");

	public static final String REGVIEW_CLOUD_DETAILS = getMessageResourceString("Cloud-details");

	public static final String REGVIEW_CLOUD_NAME = getMessageResourceString("Cloud-Name");

	public static final String REGVIEWPROGRESS_CONNECTING_LABEL = getMessageResourceString("Connecting-Label");

	public static final String REGVIEWPROGRESS_SUCCESSFULL_LABEL = getMessageResourceString("Success-Label");

	public static final String REGVIEWPROGRESS_CONFIGURE_FOLDER_LABEL = getMessageResourceString("Configure-Folder-Label");

	public static final String SYSTRAY_BALLOONTIP_LABEL = getMessageResourceString("Systray-Balloon-Label");

	public static final String SYSTRAY_BALLOONTIP_BELOW_LABEL = getMessageResourceString("Systray-Balloon-Below-Label");

	public static final String SYSTRAY_TOOLTIP_LABEL = getMessageResourceString("Systray-Tooltip-Label");

	public static final String SYSTRAY_OPEN_SHORTCUT_FOLDER_LABEL = getMessageResourceString("Systray-Open-Folder-Label");

	public static final String EXIT_MSG_CONFIRMATION_LABEL = getMessageResourceString("Exit-Msg-Label");

	public static final String DECOUPLE_CONFIRMATION_LABEL = getMessageResourceString("Decouple-Msg-Label");
	
	public static final String NO_INTERNET_ICON = getMessageResourceString("No-Internet-Icon");

	public static final String SYS_TRAY_ICON = getMessageResourceString("Sys-Tray-Icon");

	public static final String TASK_BAR_ICON = getMessageResourceString("Task-Bar-Icon");

	public static final String REG_VIEW_SEARCH_GIF = getMessageResourceString("Reg-ViewSearch-Gif");

	public static final String REG_VIEW_VALIDATE_ICON = getMessageResourceString("Reg-View-Validate-Icon");

	public static final String SYS_TRAY_CURRENT_SYNCING_ICON = getMessageResourceString("Sys-Tray-Current-Syncing-Icon");

	public static final String SHORTCUT_FOLDER_NAME = getMessageResourceString("Shortcut-Folder-Name");
	
	public static final String USER_SYNC_BACK_DISABLED_ERROR_MESSAGE = getMessageResourceString("No-Permissions-Error");

	/**
	 * Prevents instantiation; the class only holds static constants and a static lookup.
	 */
	private MacPropertyHelper() {
		// private constructor
	}

	/**
	 * Looks up the key in the "WL" bundle; returns a placeholder text when the key is missing.
	 */
	public static String getMessageResourceString(String key) {

		String pattern = null;
		// The locale is fixed to US, so the host's default locale never changes which bundle file
		// is picked. getBundle sits outside the try, so a missing WL bundle throws
		// MissingResourceException to the caller, and during constant initialisation that stops
		// the class from loading.
		ResourceBundle bundle = ResourceBundle.getBundle("WL", Locale.US);

		try {
			Object obj = bundle.getString(key);
			pattern = (String) obj;
		} catch (MissingResourceException e) {
			logger.trace("" + e);
			logger.error("Missing Resource Exception while message string :"
					+ e.getMessage());
			// For example, a missing key "App-Name" gives "?? key App-Name not found ??", and that
			// text becomes the constant's value.
			pattern = "?? key " + key + " not found ??"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return pattern;
	}

}
