package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents an XML element of type "license".
 * 
 *
 */
@Root(name = "license")
public class LicenseElement {

	/**
	 * All fields here are primitives. Any element missing from the document reads as 0, so a zero
	 * limit cannot be told apart from an absent one.
	 */
	@Element(name = "size-allowed", required = false)
	private float sizeAllowed;
	
	@Element(name = "devices-allowed", required = false)
	private int devicesAllowed;
	
	@Element(name = "users-allowed", required = false)
	private int usersAllowed;
	
	/**
	 * Maps to "valid-until". The Java field and accessors are spelled validUntill, unlike the XML
	 * name.
	 */
	@Element(name = "valid-until", required = false)
	private long validUntill;

	/**
	 * @return the sizeAllowed
	 */
	public float getSizeAllowed() {
		return sizeAllowed;
	}

	/**
	 * @param sizeAllowed the sizeAllowed to set
	 */
	public void setSizeAllowed(float sizeAllowed) {
		this.sizeAllowed = sizeAllowed;
	}

	/**
	 * @return the devicesAllowed
	 */
	public int getDevicesAllowed() {
		return devicesAllowed;
	}

	/**
	 * @param devicesAllowed the devicesAllowed to set
	 */
	public void setDevicesAllowed(int devicesAllowed) {
		this.devicesAllowed = devicesAllowed;
	}

	/**
	 * @return the usersAllowed
	 */
	public int getUsersAllowed() {
		return usersAllowed;
	}

	/**
	 * @param usersAllowed the usersAllowed to set
	 */
	public void setUsersAllowed(int usersAllowed) {
		this.usersAllowed = usersAllowed;
	}

	/**
	 * @return the validUntill
	 */
	public long getValidUntill() {
		return validUntill;
	}

	/**
	 * @param validUntill the validUntill to set
	 */
	public void setValidUntill(long validUntill) {
		this.validUntill = validUntill;
	}
	
	
	
}
