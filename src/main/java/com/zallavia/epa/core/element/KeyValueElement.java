package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One md5 checksum (key) and the id of the stored copy it was deduplicated to (value).
 */
@Root(name = "md5AndDedupedIds")
public class KeyValueElement {

	@Element(name = "key", required = false)
	private String key;

	@Element(name = "value", required = false)
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
