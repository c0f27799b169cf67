package com.zallavia.epa.core.element;

import org.simpleframework.xml.Root;

/**
 * Answer of a search request. No member is read on this side.
 */
@Root(name = "search-result", strict = false)
public class SearchResultElement {
}
