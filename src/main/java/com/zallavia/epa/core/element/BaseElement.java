package com.zallavia.epa.core.element;

import com.zallavia.epa.helper.element.ErrorElement;

/**
 * A base element carrying an OAuth2 token and error details.
 * 
 */
public class BaseElement {

	/**
	 * Neither field is annotated, so subclasses written with Simple never carry the token or the
	 * error details in XML.
	 */
	private String oauth2Token = null;
	private ErrorElement errorElement = null;

	public String getOauth2Token() {
		return oauth2Token;
	}

	public void setOauth2Token(String oauth2Token) {
		this.oauth2Token = oauth2Token;
	}

	/**
	 * @return the errorElement
	 */
	public ErrorElement getErrorElement() {
		return errorElement;
	}

	/**
	 * @param errorElement
	 *            the errorElement to set
	 */
	public void setErrorElement(ErrorElement errorElement) {
		this.errorElement = errorElement;
	}

}
