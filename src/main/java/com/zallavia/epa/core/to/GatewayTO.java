package com.zallavia.epa.core.to;

/**
 * One privacy gateway of a policy (row of GATEWAYLIST). hitTime is when the gateway last answered.
 */
public class GatewayTO {

	private String gatewayName;
	private String type;
	private long hitTime;
	private String policyName;
	private String productType;

	public String getGatewayName() {
		return gatewayName;
	}

	public void setGatewayName(String gatewayName) {
		this.gatewayName = gatewayName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getHitTime() {
		return hitTime;
	}

	public void setHitTime(long hitTime) {
		this.hitTime = hitTime;
	}

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}
}
