/*
 * Formats a byte array as its unsigned decimal values, space-separated in square brackets; an
 * empty array gives "[]".
 */
package com.zallavia.epa.common.service.dedup.rabincarb;

public class Util
{
      public static String WINSTR(byte[] Win) {
          StringBuffer b = new StringBuffer();
          b.append('[');
          for (byte w : Win) {
              b.append((w & 0xff)+" ");
          }
          return new String(b.toString().trim() + ']');
      }
}
