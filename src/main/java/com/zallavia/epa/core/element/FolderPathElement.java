/*
 * Pairs a folder path with an operating-system type under a backupFolderPaths root, extending
 * BaseElement. Both values are optional strings and are null when absent from the XML.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "backupFolderPaths")
public class FolderPathElement extends BaseElement {

  @Element(name = "folderPath", required = false)
  private String folderPath;
  
  @Element(name = "osType", required = false)
  private String osType;
  
  public String getFolderPath() {
    return folderPath;
  }

  public void setFolderPath(String folderPath) {
    this.folderPath = folderPath;
  }

public String getOsType() {
	return osType;
}

public void setOsType(String osType) {
	this.osType = osType;
}

}
