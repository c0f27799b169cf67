/*
 * Formats a byte array as space-separated unsigned values in brackets; for example, bytes {-1, 2}
 * become "[255 2]".
 */
package com.zallavia.epa.common.service.dedup.rabincarb;

public class Util {
	public static String WINSTR(byte[] win) {
		StringBuffer b = new StringBuffer();

		b.append('[');

		for (byte w : win) {
			b.append((w & 0xFF) + " ");
		}

		return new String(b.toString().trim() + "]");

	}
}
