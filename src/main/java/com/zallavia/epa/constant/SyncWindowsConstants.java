/*
 * Holds two shared string constants; the private constructor prevents creating instances.
 */
package com.zallavia.epa.constant;

public final class SyncWindowsConstants {

	public static final String PRODUCT_SERVICE = "service";
	public static final String PRODUCT_MINOR_FAMILY = "windows";

	private SyncWindowsConstants() {
	};
}
