/*
 * Supplies user-facing labels and icon names read from the "WL" resource bundle in its US locale.
 * Every public constant is filled once, when the class is first initialized, by calling
 * getMessageResourceString. Callers may also use that method directly for other keys. A key absent
 * from the bundle yields a visible placeholder string rather than an exception, so missing entries
 * show up both in the interface and in the error log.
 */
package com.zallavia.epa.core.helper;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MacPropertyHelper {

  // Declared first so the constant initializers below can log missing keys.
  private static final Logger logger = LoggerFactory.getLogger(MacPropertyHelper.class);

  /**
   * Initializers run in declaration order during class loading. Each one that names a missing key
   * logs an error and stores the placeholder, and the constant then keeps that value for the life
   * of the class.
   */
  public static final String REGVIEW_APPNAME = getMessageResourceString("App-Name");
  public static final String REGVIEW_CONNECT_TO_LABEL = getMessageResourceString(
      "Connect-to-Vault");
  public static final String REGVIEW_CLOUD_DETAILS = getMessageResourceString("Cloud-details");
  public static final String REGVIEW_CLOUD_NAME = getMessageResourceString("Cloud-Name");

  public static final String REGVIEWPROGRESS_CONNECTING_LABEL = getMessageResourceString(
      "Connecting-Label");
  public static final String REGVIEWPROGRESS_SUCCESSFULL_LABEL = getMessageResourceString(
      "Success-Label");
  public static final String REGVIEWPROGRESS_CONFIGURE_FOLDER_LABEL = getMessageResourceString(
      "Configure-Folder-Label");

  public static final String SYSTRAY_BALLOONTIP_LABEL = getMessageResourceString(
      "Systray-Balloon-Label");
  public static final String SYSTRAY_BALLOONTIP_BELOW_LABEL = getMessageResourceString(
      "Systray-Balloon-Below-Label");
  public static final String SYSTRAY_TOOLTIP_LABEL = getMessageResourceString(
      "Systray-Tooltip-Label");
  public static final String SYSTRAY_OPEN_SHORTCUT_FOLDER_LABEL = getMessageResourceString(
      "Systray-Open-Folder-Label");
  public static final String EXIT_MSG_CONFIRMATION_LABEL = getMessageResourceString(
      "Exit-Msg-Label");
  public static final String DECOUPLE_CONFIRMATION_LABEL = getMessageResourceString(
      "Decouple-Msg-Label");

  public static final String NO_INTERNET_ICON = getMessageResourceString("No-Internet-Icon");
  public static final String SYS_TRAY_ICON = getMessageResourceString("Sys-Tray-Icon");
  public static final String TASK_BAR_ICON = getMessageResourceString("Task-Bar-Icon");
  public static final String REG_VIEW_SEARCH_GIF = getMessageResourceString("Reg-ViewSearch-Gif");
  public static final String REG_VIEW_VALIDATE_ICON = getMessageResourceString(
      "Reg-View-Validate-Icon");
  public static final String SYS_TRAY_CURRENT_SYNCING_ICON = getMessageResourceString(
      "Sys-Tray-Current-Syncing-Icon");

  public static final String SHORTCUT_FOLDER_NAME = getMessageResourceString(
      "Shortcut-Folder-Name");
  public static final String USER_SYNC_BACK_DISABLED_ERROR_MESSAGE = getMessageResourceString(
      "No-Permissions-Error");

  /**
   * Private so the class is used only through its static members.
   */
  private MacPropertyHelper() {
  }

  public static String getMessageResourceString(String key) {
    String s;
    ResourceBundle rb;
    // getBundle sits outside the try, so a missing bundle is not caught here. During class
    // initialization that failure surfaces as ExceptionInInitializerError.
    rb = ResourceBundle.getBundle("WL", Locale.US);
    try {
      s = rb.getString(key);
    } catch (MissingResourceException e) {
      logger.trace(String.valueOf(e));
      logger.error("Missing Resource Exception while message string :"
          + e.getMessage());
      // For the key "App-Name" this returns "?? key App-Name not found ??".
      s = "?? key " + key + " not found ??";
    }
    return s;
  }
}
