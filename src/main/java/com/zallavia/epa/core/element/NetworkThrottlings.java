package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Represents an XML element for network throttling.  This XML
 * element is of type "networkThrottlingsList".  
 * 
 *
 */
@Root(name="networkThrottlingsList")
public class NetworkThrottlings {
	  /**
	   * The root and the list share "networkThrottlingsList". The list is inline, so Throttling
	   * entries sit directly under the root.
	   */
	  @ElementList(name="networkThrottlingsList",inline=true,type=Throttling.class, required=false)
	  private List<Throttling> throttlingList = new ArrayList<Throttling>();

	/**
	 * @return the throttlingList
	 */
	public List<Throttling> getThrottlingList() {
		return throttlingList;
	}

	/**
	 * @param throttlingList the throttlingList to set
	 */
	public void setThrottlingList(List<Throttling> throttlingList) {
		this.throttlingList = throttlingList;
	}
	  
}
