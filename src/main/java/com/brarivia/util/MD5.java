/*
 * Hashes the UTF-8 bytes of a string with MD5 into 32 lowercase hex characters, returning "" if
 * hashing fails.
 */
package com.brarivia.util;

import java.security.MessageDigest;

/**
 * MD5 摘要，32 位小写十六进制
 */
public class MD5 {

	public static String getMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes a negative byte print as two digits; byte -1 prints as
				// ff.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			L.printStackTrace(e);
			return "";
		}
	}
}
