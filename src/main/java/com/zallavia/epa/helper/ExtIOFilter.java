/*
 * A commons-io file filter that accepts a file only when its lowercased extension is in the given
 * set. It accepts every name given with a directory.
 */
package com.zallavia.epa.helper;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

class ExtIOFilter implements IOFileFilter {
    /**
     * A null array gives an empty set, and then no file is accepted.
     */
    private HashSet<String> extensions;
    
    public ExtIOFilter(String[] extensions) {
        if (extensions != null) {
            this.extensions = new HashSet<>(Arrays.asList(extensions));
        } else {
            this.extensions = new HashSet<>();
        }
    }
 
    @Override
    public boolean accept(File file) {
        // Only the file's extension is lowercased, so stored entries must be lowercase:
        // "photo.JPG" matches "jpg" but not "JPG". A name with no dot yields "".
        if (extensions.contains(FilenameUtils.getExtension(file.getName()).toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }
 
    @Override
    public boolean accept(File dir, String subFileName) {
        return true;
    }
}
