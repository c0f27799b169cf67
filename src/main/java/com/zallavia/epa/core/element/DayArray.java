/*
 * Wraps one required Integer, written as a "day" element under a "dayArray" root.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The Class DayArray.
 */
@Root(name = "dayArray")
public class DayArray {

	/**
	 * An Integer, so it may be null; a null value fails on write because the element is required.
	 */
	@Element(name = "day")
	private Integer dayArrays;

	public Integer getDayArray() {
		return dayArrays;
	}

	public void setDayArray(Integer dayArray) {
		this.dayArrays = dayArray;
	}

}
