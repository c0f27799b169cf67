/*
 * Holds the log-file entries of an XML element as an inline list, so each LogFileInfoElement
 * appears with no wrapping element. The list starts empty, not null, when no entries are read.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * Represents an XML element of type "logFilesList".
 * 
 *
 */
public class LogFileElementList {
  @ElementList(name = "logFilesList", inline = true, type = LogFileInfoElement.class, required = false)
  private List<LogFileInfoElement> logFiles = new ArrayList<LogFileInfoElement>();

  public List<LogFileInfoElement> getLogFiles() {
    return logFiles;
  }

  public void setLogFiles(List<LogFileInfoElement> logFiles) {
    this.logFiles = logFiles;
  }

}
