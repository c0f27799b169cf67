package com.zallavia.epa.core.element;

import org.simpleframework.xml.Root;

/**
 * A FolderPathElement read as an entry of SqlBackupFolderElement, whose inline entries take this root name.
 */
@Root(name = "sqlBackupFoldersList")
public class SqlBackupFolderPathElement extends FolderPathElement {
}
