package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A support request with the log files it sends.
 */
@Root(name = "support")
public class NewSupportElement {

	@Element(name = "id", required = false)
	private String id;

	@Element(name = "timestamp", required = false)
	private String timestamp;

	@Element(name = "userName", required = false)
	private String userName;

	@Element(name = "deviceName", required = false)
	private String deviceName;

	@Element(name = "cloudName", required = false)
	private String cloudName;

	@Element(name = "logFiles", required = false)
	private LogFileElementList fileElementList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getCloudName() {
		return cloudName;
	}

	public void setCloudName(String cloudName) {
		this.cloudName = cloudName;
	}

	public LogFileElementList getFileElementList() {
		return fileElementList;
	}

	public void setFileElementList(LogFileElementList fileElementList) {
		this.fileElementList = fileElementList;
	}
}
