package com.zallavia.epa.helper;

/**
 * The native method works only after the static block has loaded the library.
 */
public class ShortCutService {

    // Load the native library
    static {
        // Runs once, on class initialization. If the library is missing, an UnsatisfiedLinkError
        // is thrown at first use of this class.
        System.loadLibrary("pbarsc");
    }

    // Declare the native method
    public native void createFolderShortcut(String path, String name, String targetPath, String description);

}
