/*
 * Describes one backup file or folder entry, with its path, ids, times, checksum, status, storage
 * place and gateway, and maps it to and from a backup-file XML element. Every field is kept as a
 * string, including flag-like ones such as is-basefolder, folder and exists, so whatever text
 * arrives is stored unchanged and callers must do any parsing. The root is non-strict and every
 * field optional, so missing children leave nulls and unknown children are ignored.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "backup-file", strict = false)
@Default(required = false)
public class FolderDeviceElement {

  /**
   * This is a string, not a boolean, so a value such as true is kept verbatim and never parsed
   * here.
   */
  @Element(name = "is-basefolder", required = false)
  private String isBaseFolder;

  @Element(name = "file-name", required = false)
  private String fileName;

  @Element(name = "file-path", required = false)
  private String filePath;

  @Element(name = "folder", required = false)
  private String folder;

  @Element(name = "id", required = false)
  private String id;

  /**
   * Client and server modified times are separate strings with no format enforced here, so
   * comparing them requires parsing them first.
   */
  @Element(name = "client-modified-time", required = false)
  private String clientModifiedTime;

  @Element(name = "server-modified-time", required = false)
  private String serverModifiedTime;

  @Element(name = "checksum", required = false)
  private String checksum;

  @Element(name = "exists", required = false)
  private String exists;

  @Element(name = "size", required = false)
  private String size;

  @Element(name = "status", required = false)
  private String status;

  /**
   * This field is read through getFsPath but written through setFspath; the two accessor names
   * differ in case.
   */
  @Element(name = "fs-path", required = false)
  private String fsPath;

  @Element(name = "backupId", required = false)
  private String backupId;

  @Element(name = "file-user", required = false)
  private String fileUserOwner;
  
  @Element(name = "storagePlace", required = false)
  private String storagePlace;
  
  @Element(name = "gatewayName", required = false)
  private String gatewayName;
  
  public String getIsBaseFolder() {
    return isBaseFolder;
  }

  public void setIsBaseFolder(String isBaseFolder) {
    this.isBaseFolder = isBaseFolder;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getFilePath() {
    return filePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public String getFolder() {
    return folder;
  }

  public void setFolder(String folder) {
    this.folder = folder;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getClientModifiedTime() {
    return clientModifiedTime;
  }

  public void setClientModifiedTime(String clientModifiedTime) {
    this.clientModifiedTime = clientModifiedTime;
  }

  public String getServerModifiedTime() {
    return serverModifiedTime;
  }

  public void setServerModifiedTime(String serverModifiedTime) {
    this.serverModifiedTime = serverModifiedTime;
  }

  public String getChecksum() {
    return checksum;
  }

  public void setChecksum(String checksum) {
    this.checksum = checksum;
  }

  public String getExists() {
    return exists;
  }

  public void setExists(String exists) {
    this.exists = exists;
  }

  public String getSize() {
    return size;
  }

  public void setSize(String size) {
    this.size = size;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

	public String getFsPath() {
		return fsPath;
	}

	public void setFspath(String fsPath) {
		this.fsPath = fsPath;
	}

  /**
   * Logs only fileName, isBaseFolder and folder, printing the folder field under the label
   * isFolder. Null values print as null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("FolderDeviceElement: \n");
    sb.append("\t fileName\t\t").append(fileName);
    sb.append("\t isBaseFolder\t\t").append(isBaseFolder);
    sb.append("\t isFolder\t\t").append(folder);
    return sb.toString();
  }

  public String getBackupId() {
    return backupId;
  }

  public void setBackupId(String backupId) {
    this.backupId = backupId;
  }

	public String getFileUserOwner() {
		return fileUserOwner;
	}

	public void setFileUserOwner(String fileUserOwner) {
		this.fileUserOwner = fileUserOwner;
	}

	public String getStoragePlace() {
		return storagePlace;
	}

	public void setStoragePlace(String storagePlace) {
		this.storagePlace = storagePlace;
	}

	public String getGatewayName() {
		return gatewayName;
	}

	public void setGatewayName(String gatewayName) {
		this.gatewayName = gatewayName;
	}

}
