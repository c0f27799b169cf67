/*
 * Declares a JNA binding to the Windows netapi32 function I_NetLogonControl2; the class has no
 * other logic or state.
 */
package com.zallavia.epa.helper;

import com.sun.jna.Native;
import com.sun.jna.WString;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

public class DomainCheckService {

    // JNA binding to the Windows netapi32 library
    interface NetApi extends StdCallLibrary {
        /**
         * Loaded when the interface is first initialized; on hosts without netapi32 this fails
         * with an error.
         */
        NetApi INSTANCE = Native.loadLibrary(
                "netapi32",
                NetApi.class,
                W32APIOptions.DEFAULT_OPTIONS);

        /**
         * Returns the native status code.
         */
        int I_NetLogonControl2(
                WString serverName,
                int functionCode,
                int queryLevel,
                PointerByReference data,
                PointerByReference buffer);
    }
}
