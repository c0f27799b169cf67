package com.zallavia.epa.helper;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

class ExtIOFilter implements IOFileFilter {
    private HashSet<String> extensions;

    /**
     * Constructor - Caller Sends File Extensions This Filter Will Listen To
     * e.g. : new ExtIOFilter(new String[]{"txt","doc","docx"}); ==> Means Find All Files With
     * ANy Of The 3 Extensions
     * @param extensions
     */
    @SuppressWarnings("unchecked")
    public ExtIOFilter(String[] extensions) {

        if (extensions != null) {
            // Extensions are stored as given, but only the file's extension is lowercased. Entries
            // must be lowercase with no dot: "txt" matches "A.TXT", while "TXT" or ".txt" match
            // nothing.
            this.extensions = new HashSet(Arrays.asList(extensions));
        } else {
            this.extensions = new HashSet();
        }
    }

    /**
     * Filter Override - Method Selectes A File Only If Extension Matches.
     */
    @Override
    public boolean accept(File file) {

        // Files with no extension produce "", so they match only if "" was passed in.
        if (this.extensions.contains(FilenameUtils.getExtension(file.getName()).toLowerCase())) {
            return true;
        }

        return false;
    }

    /**
     * Filter Override - Enable Recurse In All SubFolders
     */
    @Override
    public boolean accept(File dir, String subFileName) {

        // Accepts every name, so this form of the filter lets all entries through.
        return true;
    }
}
