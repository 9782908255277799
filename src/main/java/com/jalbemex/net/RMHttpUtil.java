/*
 * get builds a URL-encoded query from key and value pairs, and post sends a UTF-8 JSON body. Both
 * pass the connection to read, which sets timeouts, throws IOException on any status but 200,
 * buffers the whole body and disconnects on success or failure.
 */
package com.jalbemex.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Calls of the map server: GET with query fields, or POST of a JSON body.
 */
class RMHttpUtil {

	static final String BASE_URL = "http://map3d.example/map3d/";

	/** GET path?k1=v1&k2=v2...; the body, or IOException on any status but 200. */
	static byte[] get(String path, String... keyValues) throws IOException {
		StringBuilder url = new StringBuilder(BASE_URL).append(path);
		// Pairs are taken two at a time, so an odd trailing key is dropped: (a, 1, b) gives ?a=1.
		// Keys are not encoded; null values are sent as empty.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			url.append(i == 0 ? '?' : '&').append(keyValues[i]).append('=')
					.append(URLEncoder.encode(keyValues[i + 1] == null ? "" : keyValues[i + 1], "UTF-8"));
		}
		return read((HttpURLConnection) new URL(url.toString()).openConnection());
	}

	static String post(String path, String json) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
		// Set here because getOutputStream connects before read sets its own timeouts.
		conn.setConnectTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		return new String(read(conn), StandardCharsets.UTF_8);
	}

	private static byte[] read(HttpURLConnection conn) throws IOException {
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try {
			// Any other status, other 2xx codes included, throws.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				return out.toByteArray();
			}
		} finally {
			// Runs on success and failure alike, releasing the connection.
			conn.disconnect();
		}
	}
}
