/*
 * Commons IO file filter that accepts a file when its lower-cased extension is in a fixed set; the
 * directory-and-name form accepts every name.
 */
package com.zallavia.epa.core.helper;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

class ExtIOFilter implements IOFileFilter {

	private HashSet<String> extensions;

	public ExtIOFilter(String[] extensions) {
		if (extensions != null) {
			// Entries are matched as given, so they must be lower case without the dot, e.g.
			// "pdf", not ".PDF".
			this.extensions = new HashSet<String>(Arrays.asList(extensions));
		} else {
			this.extensions = new HashSet<String>();
		}
	}

	@Override
	public boolean accept(File file) {
		if (extensions.contains(FilenameUtils.getExtension(file.getName())
				.toLowerCase())) {
			return true;
		}
		return false;
	}

	@Override
	public boolean accept(File dir, String subFileName) {
		return true;
	}
}
