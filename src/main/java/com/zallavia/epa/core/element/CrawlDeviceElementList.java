/*
 * Maps a crawlElements XML root via Simple XML, holding each inline crawl child as a
 * CrawlDeviceElement.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "crawlElements")
public class CrawlDeviceElementList {
	/**
	 * Inline: crawl elements sit straight under the root with no wrapper; required=false allows
	 * none.
	 */
	@ElementList(name = "crawl", inline = true, type = CrawlDeviceElement.class, required = false)
	private List<CrawlDeviceElement> crawlDeviceElements = new ArrayList<>();

	public List<CrawlDeviceElement> getCrawlDeviceElements() {
		return crawlDeviceElements;
	}

	public void setCrawlDeviceElements(List<CrawlDeviceElement> crawlDeviceElements) {
		this.crawlDeviceElements = crawlDeviceElements;
	}

}
