package com.zallavia.epa.core.to;

import java.util.List;

/**
 * The chunks a file was split into for a deduplicated upload.
 */
public class ChunkFileTO {

	private String fileName;
	private String filePath;
	private String md5Checksum;
	private List<String> chunkFileNames;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getMd5Checksum() {
		return md5Checksum;
	}

	public void setMd5Checksum(String md5Checksum) {
		this.md5Checksum = md5Checksum;
	}

	public void setChunkFileNames(List<String> chunkFileNames) {
		this.chunkFileNames = chunkFileNames;
	}
}
