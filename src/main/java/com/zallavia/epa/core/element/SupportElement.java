package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A support request typed by the user.
 */
@Root(name = "support-element")
public class SupportElement {

	@Element(name = "cloudName", required = false)
	private String cloudName;

	@Element(name = "customerName", required = false)
	private String customerName;

	@Element(name = "requestDescription", required = false)
	private String requestDescription;

	@Element(name = "requestSubject", required = false)
	private String requestSubject;

	@Element(name = "emailAddress", required = false)
	private String emailAddress;

	public void setCloudName(String cloudName) {
		this.cloudName = cloudName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setRequestDescription(String requestDescription) {
		this.requestDescription = requestDescription;
	}

	public void setRequestSubject(String requestSubject) {
		this.requestSubject = requestSubject;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
}
