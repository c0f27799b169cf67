/*
 * Plain holder of string values for a host IP, mapped HTTP, HTTPS and alternate ports, and two
 * device-detail texts. Each field has a getter and setter, with no checks between them.
 */
package com.zallavia.epa.helper.to;

public class UPNPDetailTo {
	/**
	 * Key names for most of these values. The class itself never reads them, and the alternate
	 * port has no matching key.
	 */
	public static final String HOST_IP = "host-ip";
	public static final String HTTP_PORT_MAPPED = "http-port-mapped";
	/**
	 * Despite its SSL name, this key pairs with the httpsPortMapped field.
	 */
	public static final String SSL_PORT_MAPPED = "https-port-mapped";
	public static final String DEVICE_DETAILS_1 = "device-details-primary";
	public static final String DEVICE_DETAILS_2 = "device-details-secondary";

	private String hostIP;
	/**
	 * Ports are kept as strings, so no numeric range is enforced; null, empty or any text is
	 * accepted.
	 */
	private String httpPortMapped;
	private String httpsPortMapped;
	private String alternatePortMapped;
	private String deviceDetailUsingLib1;
	private String deviceDetailUsingLib2;

	public String getHostIP() {
		return hostIP;
	}

	public void setHostIP(String hostIP) {
		this.hostIP = hostIP;
	}

	public String getHttpPortMapped() {
		return httpPortMapped;
	}

	public void setHttpPortMapped(String httpPortMapped) {
		this.httpPortMapped = httpPortMapped;
	}

	public String getHttpsPortMapped() {
		return httpsPortMapped;
	}

	public void setHttpsPortMapped(String httpsPortMapped) {
		this.httpsPortMapped = httpsPortMapped;
	}

	public String getAlternatePortMapped() {
		return alternatePortMapped;
	}

	public void setAlternatePortMapped(String alternatePortMapped) {
		this.alternatePortMapped = alternatePortMapped;
	}

	public String getDeviceDetailUsingLib1() {
		return deviceDetailUsingLib1;
	}

	public void setDeviceDetailUsingLib1(String deviceDetailUsingLib1) {
		this.deviceDetailUsingLib1 = deviceDetailUsingLib1;
	}

	public String getDeviceDetailUsingLib2() {
		return deviceDetailUsingLib2;
	}

	public void setDeviceDetailUsingLib2(String deviceDetailUsingLib2) {
		this.deviceDetailUsingLib2 = deviceDetailUsingLib2;
	}
}
