/*
 * Describes a cloud with an optional name, folder list and license, all under a
 * "cloud-information" root. None of the fields has an initializer, so each getter returns null
 * until it is set or read from XML that contains it.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "cloud-information")
public class CloudInfoElement {

	@Element(name = "cloud-name", required = false)
	private String cloudName;

	/**
	 * Unlike the list wrappers in the other elements, this one is not pre-created, so callers must
	 * check for null.
	 */
	@Element(name = "folder-list", type = FolderListElement.class, required = false)
	private FolderListElement listFolders;

	@Element(name = "license", type = LicenseElement.class, required = false)
	private LicenseElement license;

	public String getCloudName() {
		return cloudName;
	}

	public void setCloudName(String cloudName) {
		this.cloudName = cloudName;
	}

	public FolderListElement getListFolders() {
		return listFolders;
	}

	public void setListFolders(FolderListElement listFolders) {
		this.listFolders = listFolders;
	}

	public LicenseElement getLicense() {
		return license;
	}

	public void setLicense(LicenseElement license) {
		this.license = license;
	}

}
