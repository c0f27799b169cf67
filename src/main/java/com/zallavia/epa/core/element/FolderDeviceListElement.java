/*
 * Wraps FolderDeviceElement entries inline under a backup-files root. The accessors say
 * FolderDevice while the field is deviceFolderElementList. The list starts empty, so reads without
 * entries return an empty list.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "backup-files")
public class FolderDeviceListElement {

  @ElementList(name = "backup-files", inline = true, type = FolderDeviceElement.class, required = false)
  private List<FolderDeviceElement> deviceFolderElementList = new ArrayList<FolderDeviceElement>();

  public List<FolderDeviceElement> getFolderDeviceElementList() {
    return deviceFolderElementList;
  }

  public void setFolderDeviceElementList(List<FolderDeviceElement> deviceFolderElementList) {
    this.deviceFolderElementList = deviceFolderElementList;
  }
}
