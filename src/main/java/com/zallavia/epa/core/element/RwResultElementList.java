/*
 * Maps an rw-element-list XML root via Simple XML, keeping each inline rw-element child, a file
 * path plus encryption flag, as an RwResultElement.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "rw-element-list")
public class RwResultElementList {

	
	
	/**
	 * required=false lets a root with no rw-element children still parse.
	 */
	@ElementList(name = "rw-element", inline = true, type = RwResultElement.class, required=false)
	List<RwResultElement> rwResultElement = new ArrayList<>();

	/**
	 * @return the rwResultElement
	 */
	public List<RwResultElement> getRwResultElement() {
		return rwResultElement;
	}

	/**
	 * @param rwResultElement the rwResultElement to set
	 */
	public void setRwResultElement(List<RwResultElement> rwResultElement) {
		this.rwResultElement = rwResultElement;
	}

	
	
	

}
