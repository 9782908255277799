/*
 * String helpers for blank checks, comma-separated lists, mobile number checks, time ranges and
 * turning relative image paths into full URLs on a fixed host.
 */
package com.brarivia.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtil {

	/** 相对图片路径所在的服务器 */
	private static final String IMAGE_HOST = "http://owner.example/";

	public static boolean isNull(String s) {
		// A string of only whitespace counts as null too.
		return s == null || s.trim().length() == 0;
	}

	public static List<String> convertString2List(String s) {
		return convertString2List(s, ",");
	}

	public static List<String> convertString2List(String s, String sep) {
		List<String> list = new ArrayList<String>();
		if (!isNull(s)) {
			// The separator is quoted, so it splits literally rather than as a regex. Blank items
			// are skipped and the rest trimmed, so " a, ,b " gives [a, b].
			for (String item : s.split(java.util.regex.Pattern.quote(sep))) {
				if (!isNull(item)) {
					list.add(item.trim());
				}
			}
		}
		return list;
	}

	public static String convertList2String(List<String> list) {
		StringBuilder builder = new StringBuilder();
		if (list != null) {
			for (String s : list) {
				if (builder.length() > 0) {
					builder.append(",");
				}
				builder.append(s);
			}
		}
		return builder.toString();
	}

	public static boolean isMobileNO(String mobile) {
		// Accepts 11 digits that start with 1 followed by 3, 4, 5, 7 or 8, for example
		// 13800000000.
		return mobile != null && mobile.matches("[1][34578]\\d{9}");
	}

	public static String getTimeSectionString(long start, long end, SimpleDateFormat format) {
		return format.format(new Date(start)) + " - " + format.format(new Date(end));
	}

	public static String checkAndFillUrl(String url) {
		if (isNull(url) || url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		// One leading slash is dropped, so "/img/a.png" and "img/a.png" both become IMAGE_HOST
		// plus "img/a.png". Blank strings and http or https URLs are returned unchanged.
		return IMAGE_HOST + (url.startsWith("/") ? url.substring(1) : url);
	}
}
