package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents an XML element for storing mini-cloud details. This XML element is of
 * type "mini-cloud".
 * 
 *
 * 
 */
@Root(name = "mini-cloud")
public class MiniCloudElement {

	/**
	 * Maps to "mini-cloud-id". All three fields are optional, so the id and name may be null after
	 * reading.
	 */
	@Element(name = "mini-cloud-id", required = false)
	private String id;

	@Element(name = "mini-cloud-name", required = false)
	private String miniCloudName;

	/**
	 * Primitive, so a missing creation-time reads as 0.
	 */
	@Element(name = "creation-time", required = false)
	private long creationTimeStamp;

	/**
	 * @return the miniCloudName
	 */
	public String getMiniCloudName() {
		return miniCloudName;
	}

	/**
	 * @param miniCloudName
	 *            the miniCloudName to set
	 */
	public void setMiniCloudName(String miniCloudName) {
		this.miniCloudName = miniCloudName;
	}

	/**
	 * @return the creationTimeStamp
	 */
	public long getCreationTimeStamp() {
		return creationTimeStamp;
	}

	/**
	 * @param creationTimeStamp
	 *            the creationTimeStamp to set
	 */
	public void setCreationTimeStamp(long creationTimeStamp) {
		this.creationTimeStamp = creationTimeStamp;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

}
