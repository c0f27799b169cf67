package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Represents an XML element for media file list. This XML element is of type
 * "media-files".
 * 
 *
 * 
 */
@Root(name = "media-files")
public class MediaListElement {

	/**
	 * Entries sit directly under "media-files" with no wrapper. The list starts empty, so a
	 * document without entries reads as an empty list.
	 */
	@ElementList(name = "media-file", inline = true, type = MediaElement.class, required = false)
	private List<MediaElement> mediaFileElementList = new ArrayList<MediaElement>();

	/**
	 * @return the mediaFileElementList
	 */
	public List<MediaElement> getMediaFileElementList() {
		return mediaFileElementList;
	}

	/**
	 * @param mediaFileElementList
	 *            the mediaFileElementList to set
	 */
	public void setMediaFileElementList(
			List<MediaElement> mediaFileElementList) {
		this.mediaFileElementList = mediaFileElementList;
	}

}
