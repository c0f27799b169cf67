package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents an XML element for storing restricted and allowed miniclouds
 * list.This XML element is of type "mini-clouds-complete".
 * 
 *
 * 
 */
@Root(name = "mini-clouds-complete")
public class MiniCloudCompleteElementList {

	/**
	 * Both groups are optional and start empty, so a missing group reads as an empty list.
	 */
	@Element(name = "mini-cloud-restricted", required = false)
	private MiniCloudElementList restrictedMiniClouds = new MiniCloudElementList();

	/**
	 * userMiniClouds is read from "mini-cloud-allowed". Keep that name attribute if the field is
	 * renamed.
	 */
	@Element(name = "mini-cloud-allowed", required = false)
	private MiniCloudElementList userMiniClouds = new MiniCloudElementList();

	/**
	 * @return the restrictedMiniClouds
	 */
	public MiniCloudElementList getRestrictedMiniClouds() {
		return restrictedMiniClouds;
	}

	/**
	 * @param restrictedMiniClouds
	 *            the restrictedMiniClouds to set
	 */
	public void setRestrictedMiniClouds(
			MiniCloudElementList restrictedMiniClouds) {
		this.restrictedMiniClouds = restrictedMiniClouds;
	}

	/**
	 * @return the userMiniClouds
	 */
	public MiniCloudElementList getUserMiniClouds() {
		return userMiniClouds;
	}

	/**
	 * @param userMiniClouds
	 *            the userMiniClouds to set
	 */
	public void setUserMiniClouds(MiniCloudElementList userMiniClouds) {
		this.userMiniClouds = userMiniClouds;
	}

}
