/*
 * Null and zero-length strings both count as empty here.
 */
package com.jalbemex.common.utils;

public class RMStringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
