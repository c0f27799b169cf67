package com.zallavia.epa.core.element;

import org.simpleframework.xml.Root;

/**
 * A FolderPathElement read as an entry of BkPolicyExcludedFolderListElement, whose inline entries take this root name.
 */
@Root(name = "excludedFolderList")
public class ExcludedFolderPathElement extends FolderPathElement {
}
