/*
 * Pairs a mini cloud id with a name; it defines no equality of its own, so instances compare by
 * reference.
 */
package com.zallavia.epa.core.to;

public class MiniCloudTO {

	private String miniCloudId;
	private String miniCloudName;

	public String getMiniCloudName() {
		return miniCloudName;
	}

	public void setMiniCloudName(String miniCloudName) {
		this.miniCloudName = miniCloudName;
	}

	public String getMiniCloudId() {
		return miniCloudId;
	}

	public void setMiniCloudId(String miniCloudId) {
		this.miniCloudId = miniCloudId;
	}

}
