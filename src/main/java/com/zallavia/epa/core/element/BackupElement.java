package com.zallavia.epa.core.element;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An element representing a file to be backed up as part of a request to back it up.
 * 
 */
@Root(name = "backup-file")
public class BackupElement extends FileElement {

  /**
   * Optional on read; when the element is absent the flag stays false.
   */
  @Element(name = "is-basefolder", required = false)
  private boolean baseFolder;
  
  /**
   * Optional; stays null when no client-data element is sent.
   */
  @Element(name = "client-data", required = false)
  private String clientData;

  public boolean isBaseFolder() {
    return baseFolder;
  }

  public void setBaseFolder(boolean baseFolder) {
    this.baseFolder = baseFolder;
  }
  
  public String getClientData() {
	return clientData;
  }

  public void setClientData(String clientData) {
	this.clientData = clientData;
  }

  /**
   * two file element objects are equal if the folder flag, complete path, file name and
   * md5 checksum are the same. Note that version is not considered as a part of the equality check.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    // Any FileElement can compare equal, not only a BackupElement; baseFolder and clientData play
    // no part in equality.
    if (obj instanceof FileElement == false) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    FileElement file = (FileElement) obj;

    boolean isequal = new EqualsBuilder().append(isFolder(), file.isFolder())
        .append(getFileCompletePath(), file.getFileCompletePath())
        .append(getFileName(), file.getFileName())
        .append(getMd5checksum(), file.getMd5checksum()).isEquals();
    return isequal;

  }

  @Override
  public int hashCode() {
    // The hash uses only the file name, so objects equal under equals always share a hash.
    return new HashCodeBuilder(19, 31).append(getFileName())
        .append(getFileName()).toHashCode();
  }
}
