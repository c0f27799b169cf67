/*
 * Maps a files XML root via Simple XML, holding each inline restore child as a RestoreElement; the
 * list starts empty.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "files")
public class RestoreElementList {
	@ElementList(name = "restore", inline = true, type = RestoreElement.class, required = false)
	private List<RestoreElement> restoreElements = new ArrayList<>();

	public List<RestoreElement> getRestoreElements() {
		return restoreElements;
	}

	/**
	 * Keeps the given list itself, not a copy.
	 */
	public void setRestoreElements(List<RestoreElement> restoreElements) {
		this.restoreElements = restoreElements;
	}
}
