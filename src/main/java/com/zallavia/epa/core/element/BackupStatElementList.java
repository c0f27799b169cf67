/*
 * Holds the per-file backup history entries as an inline list under a "backup-files" root, so each
 * BackupFilesStatElement appears directly inside it. The list starts empty and is optional, so a
 * document with no entries still reads as an empty list.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A wrapper element to store a list of backup history objects.
 * 
 */
@Root(name = "backup-files")
public class BackupStatElementList {

	@ElementList(name = "bkp-hstory-file-element", inline = true, type = BackupFilesStatElement.class, required = false)
	private List<BackupFilesStatElement> fileElementList = new ArrayList<BackupFilesStatElement>();

	public List<BackupFilesStatElement> getFileElementList() {
		return fileElementList;
	}

	public void setFileElementList(List<BackupFilesStatElement> fileElementList) {
		this.fileElementList = fileElementList;
	}

}
