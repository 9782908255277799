/*
 * Loads csq.properties from the classpath on the first call and answers later lookups from that
 * cache, with values trimmed. Because the method is synchronized, two first callers cannot load
 * the file twice.
 */
package com.brarivia.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取随代码发布的 csq.properties（CsqManger 的实现类表、引导页 SPLASHSCREEN）
 */
public class PropertiesUtils {

	private static final String FILE = "csq.properties";
	private static Properties properties;

	public static synchronized String getValue(Context context, String key) {
		if (properties == null) {
			Properties p = new Properties();
			InputStream in = null;
			try {
				in = PropertiesUtils.class.getClassLoader().getResourceAsStream(FILE);
				if (in != null) {
					p.load(in);
				}
			} catch (Exception e) {
				L.printStackTrace(e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}
			// The cache is set even when the file is missing or fails to load, so later lookups
			// return null without trying again.
			properties = p;
		}
		String value = properties.getProperty(key);
		return value == null ? null : value.trim();
	}
}
