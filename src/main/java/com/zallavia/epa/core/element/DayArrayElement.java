/*
 * Lists DayArray entries inline under a "daysArrayList" root. No type is given, so Simple XML
 * takes the item type from the generic parameter.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The Class DayArrayElement.
 */
@Root(name = "daysArrayList")
public class DayArrayElement {

	@ElementList(required = false, name = "dayArray", inline = true)
	private List<DayArray> dayArray = new ArrayList<DayArray>();

	public List<DayArray> getDayArray() {
		return dayArray;
	}

	public void setDayArray(List<DayArray> dayArray) {
		this.dayArray = dayArray;
	}

}
