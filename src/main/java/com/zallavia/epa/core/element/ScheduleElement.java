package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The backup schedules of a group policy.
 */
@Root(name = "schedulesList")
public class ScheduleElement {

	@ElementList(inline = true, type = Schedule.class, required = false)
	private List<Schedule> scheduleList = new ArrayList<Schedule>();

	public List<Schedule> getScheduleList() {
		return scheduleList;
	}
}
