/*
 * Carries a batch of FileElement entries together with a list of KeyValueElement pairs under one
 * files root. Both lists are inline, so their entries sit side by side directly under files.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "files")
public class FileListElement {

  @ElementList(name = "file", inline = true, type = FileElement.class, required = false)
  private List<FileElement> fileElementList = new ArrayList<FileElement>();
  
  /**
   * This list starts empty like the file list, so neither getter returns null after a read unless
   * a setter stored null.
   */
  @ElementList(name = "md5AndDedupedIds", inline = true, type = KeyValueElement.class, required = false)
  private List<KeyValueElement> md5AndDedupedIdList = new ArrayList<KeyValueElement>();

	public List<FileElement> getFileElementList() {
		return fileElementList;
	}

	public void setFileElementList(List<FileElement> fileElementList) {
		this.fileElementList = fileElementList;
	}

  public List<KeyValueElement> getMd5AndDedupedIdList() {
        return md5AndDedupedIdList;
    }

    public void setMd5AndDedupedIdList(List<KeyValueElement> md5AndDedupedIdList) {
        this.md5AndDedupedIdList = md5AndDedupedIdList;
    }


}
