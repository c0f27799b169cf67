package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * Represents an XML element for all miniclouds.This XML element is of type
 * "mini-cloud".
 * 
 *
 * 
 */
public class MiniCloudElementList {
	@ElementList(name = "mini-cloud", inline = true, type = MiniCloudElement.class, required = false)
	private List<MiniCloudElement> miniClouds = new ArrayList<MiniCloudElement>();

	/**
	 * @return the miniClouds
	 */
	public List<MiniCloudElement> getMiniClouds() {
		return miniClouds;
	}

	/**
	 * @param miniClouds
	 *            the miniClouds to set
	 */
	public void setMiniClouds(List<MiniCloudElement> miniClouds) {
		this.miniClouds = miniClouds;
	}

}
