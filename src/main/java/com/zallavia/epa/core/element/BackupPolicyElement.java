/*
 * Carries a backup policy as XML: the folders to back up, a destination, size and version limits,
 * an OS type, a policy group name and a last-modified time. Every element is optional. Strings
 * stay null and ints read as 0 when their element is absent, so 0 cannot be told apart from "not
 * given". The folder list is inline, so its entries sit directly under the root with no wrapping
 * element. Each entry is itself a BkPolicyFolderPathElement holding its own inline list of
 * FolderPathElement, which gives two levels of folder lists.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "backup-policy-element")
public class BackupPolicyElement {

	/**
	 * Starts as an empty ArrayList, so callers can add to it directly. A null set later through
	 * the setter is omitted on write because the list is optional.
	 */
	@ElementList(name = "backupFolderList", inline = true, type = BkPolicyFolderPathElement.class, required = false)
	private List<BkPolicyFolderPathElement> folderPathElement = new ArrayList<BkPolicyFolderPathElement>();

	@Element(name = "destination", required = false)
	private String policyDestination;

	/**
	 * A plain int, so an absent element leaves 0; the unit of the size is not fixed here.
	 */
	@Element(name = "max-file-size", required = false)
	private int maxFileSize;
	
	@Element(name = "maxVersions", required = false)
	private int maxVersions;

	@Element(name = "osType", required = false)
	private String osType;
	
	@Element(name = "policygroupName", required = false)
	private String policygroupName;
	
	/**
	 * Held as a string and not parsed or checked by this class.
	 */
	@Element(name = "last-modified-timestamp", required = false)
	private String lastModifiedTime;

	public String getPolicyDestination() {
		return policyDestination;
	}

	public void setPolicyDestination(String policyDestination) {
		this.policyDestination = policyDestination;
	}

	public int getMaxFileSize() {
		return maxFileSize;
	}

	public void setMaxFileSize(int maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	public int getMaxVersions() {
		return maxVersions;
	}

	public void setMaxVersions(int maxVersions) {
		this.maxVersions = maxVersions;
	}
	
	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}
	
	public String getPolicygroupName() {
		return policygroupName;
	}

	public void setPolicygroupName(String policygroupName) {
		this.policygroupName = policygroupName;
	}
	
	public List<BkPolicyFolderPathElement> getFolderPathElement() {
		return folderPathElement;
	}

	public void setFolderPathElement(List<BkPolicyFolderPathElement> folderPathElement) {
		this.folderPathElement = folderPathElement;
	}

	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

}
