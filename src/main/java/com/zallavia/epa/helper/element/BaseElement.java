/*
 * Carries an OAuth2 token string and an error element for JAXB XML binding; both stay null until
 * their setters are called.
 */
package com.zallavia.epa.helper.element;

import javax.xml.bind.annotation.XmlElement;

public class BaseElement {
	private String oauth2Token = null;
	private ErrorElement errorElement = null;

	public String getOauth2Token() {
		return oauth2Token;
	}

	public void setOauth2Token(String oauth2Token) {
		this.oauth2Token = oauth2Token;
	}

	/**
	 * JAXB writes this property under the element name "error" rather than a name derived from the
	 * getter.
	 */
	@XmlElement(name = "error")
	public ErrorElement getErrorElement() {
		return errorElement;
	}

	public void setErrorElement(ErrorElement errorElement) {
		this.errorElement = errorElement;
	}
}
