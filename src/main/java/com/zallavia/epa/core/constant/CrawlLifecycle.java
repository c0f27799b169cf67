/*
 * Ten crawl states as enum constants; ordinal() follows the listed order.
 */
package com.zallavia.epa.core.constant;

public enum CrawlLifecycle {
  SCANNING,CLOUD_DISCOVERY,UPLOAD_DOWNLOAD_RUNNING,EXITED,UNEXPECTED_TERMINATION,ABORTED,FINISHED,INPROGRESS,STOPPED,PRESCAN_COMMAND_EXECUTION
}
