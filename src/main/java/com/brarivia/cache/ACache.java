/*
 * Stores JSON objects on disk, one file per key, in an ACache folder under the app cache
 * directory. get returns one shared instance per folder path, and each instance's reads and writes
 * are synchronized on it.
 */
package com.brarivia.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 持久缓存：每个 key 一个文件，放在 cacheDir/ACache 下。
 */
public class ACache {

	private static Map<String, ACache> instances = new HashMap<String, ACache>();
	private File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static synchronized ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		ACache cache = instances.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(dir);
			instances.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	public synchronized void put(String key, JSONObject value) {
		OutputStream out = null;
		try {
			// The folder is created again before each write, because the system may clear the
			// cache directory while the app runs. Write errors are only printed, so put gives the
			// caller no failure signal.
			dir.mkdirs();
			out = new FileOutputStream(file(key));
			out.write(value.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	public synchronized JSONObject getAsJSONObject(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized from the file length. The loop keeps reading because a single
			// read may return fewer bytes, and a stream that ends early is parsed from what was
			// read.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new JSONObject(new String(data, 0, read, "UTF-8"));
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		} finally {
			close(in);
		}
	}

	private File file(String key) {
		// The file name is the key's hashCode plus the key with unsafe characters replaced by
		// underscores. For example, "a/b" and "a:b" both become "a_b", and the hash prefix keeps
		// them in separate files unless their hashes also collide.
		return new File(dir, String.valueOf(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
