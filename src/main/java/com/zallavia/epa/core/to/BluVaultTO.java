/*
 * Pairs a name with a hit time and a product type; equality and hashing use the name alone.
 */
package com.zallavia.epa.core.to;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class BluVaultTO {

	public String getBluVaultName() {
		return bluVaultName;
	}

	public void setBluVaultName(String bluVaultName) {
		this.bluVaultName = bluVaultName;
	}

	private String bluVaultName;
	private long hitTime;

	public long getHitTime() {
		return hitTime;
	}

	public void setHitTime(long hitTime) {
		this.hitTime = hitTime;
	}

	/**
	 * Only bluVaultName is compared, so two objects with different hitTime or ProductType values
	 * are still equal; two null names also count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof BluVaultTO))
			return false;
		if (obj == this)
			return true;

		BluVaultTO gateway = (BluVaultTO) obj;
		boolean isequal = new EqualsBuilder().append(getBluVaultName(), gateway.getBluVaultName()).isEquals();
		return isequal;

	}

	/**
	 * Hashes only the name, matching equals, so instances with the same name land on the same key
	 * in a HashSet or HashMap.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(19, 31).append(getBluVaultName()).append(getBluVaultName()).toHashCode();
	}
	
	
	private String ProductType;

	public String getProductType() {
		return ProductType;
	}

	public void setProductType(String productType) {
		ProductType = productType;
	}

}
