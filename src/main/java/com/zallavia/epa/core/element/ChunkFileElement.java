package com.zallavia.epa.core.element;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The chunks of one file of a deduplicated upload (entries of FileElement.chunkFiles).
 */
@Root(name = "chunk-files")
public class ChunkFileElement {

	@Element(name = "checksum", required = false)
	private String checksum;

	@Element(name = "file-name", required = false)
	private String fileName;

	@Element(name = "file-complete-path", required = false)
	private String fileCompletePath;

	@Element(name = "device-uuid", required = false)
	private String deviceUUID;

	@ElementList(name = "file-chunks", entry = "file-chunk", required = false)
	private List<String> fileChunks;

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileCompletePath() {
		return fileCompletePath;
	}

	public void setFileCompletePath(String fileCompletePath) {
		this.fileCompletePath = fileCompletePath;
	}

	public String getDeviceUUID() {
		return deviceUUID;
	}

	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}

	public List<String> getFileChunks() {
		return fileChunks;
	}

	public void setFileChunks(List<String> fileChunks) {
		this.fileChunks = fileChunks;
	}
}
