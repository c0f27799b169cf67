/*
 * Holds fixed Mac values: the product family, font name and sizes, and the launch-at-login plist
 * name.
 */
package com.zallavia.epa.constant;

public final class SyncMacConstants {
	
	public static final String PRODUCT_MINOR_FAMILY = "mac";
	public static final String FONT_OPEN_SANS = "open Sans";
	public static final int FONT_SIZE_BIG = 13;
	public static final int FONT_SIZE_NORMAL = 12;
	public static final int FONT_SIZE_SMALL = 10;
	public static final String APP_LAUNCH_AT_LOGIN_FILE = "com.zallavia.autoLogin.plist";
	
	/**
	 * The private constructor keeps the constant holder from being instantiated.
	 */
	private SyncMacConstants(){
		
	}

}
