/*
 * JAXB root type bound to a "response" XML element with "status", "error" and "list" children. The
 * "list" child is a BaseElement, which brings its own token and nested error.
 */
package com.zallavia.epa.helper.element.response;

import com.zallavia.epa.helper.element.BaseElement;
import com.zallavia.epa.helper.element.ErrorElement;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "response")
public class BaseResponse {
	private String status;
	private ErrorElement errorElement = null;
	private BaseElement baseElement;

	@XmlElement(name = "status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@XmlElement(name = "error")
	public ErrorElement getErrorElement() {
		return errorElement;
	}

	public void setErrorElement(ErrorElement errorElement) {
		this.errorElement = errorElement;
	}

	/**
	 * The nested BaseElement is written as "list". Its own "error" child therefore sits one level
	 * below this class's top-level error.
	 */
	@XmlElement(name = "list")
	public BaseElement getBaseElement() {
		return baseElement;
	}
	
	public void setBaseElement(BaseElement baseElement) {
		this.baseElement = baseElement;
	}
}
