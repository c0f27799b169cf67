package com.zallavia.epa.core.element;

import org.simpleframework.xml.Root;

/**
 * A FolderPathElement read as an entry of ExceptionsToExclusionElement, whose inline entries take this root name.
 */
@Root(name = "exceptionsToExclusions")
public class ExceptionsToExclusionsFolderPathElement extends FolderPathElement {
}
