/*
 * An Apache HttpClient CookieStore that mirrors its in-memory list into one SharedPreferences
 * string holding a JSON array. The whole array is rewritten after each change. The constructor
 * loads the saved array and drops cookies that have already expired. addCookie also refuses
 * expired cookies, so an expired cookie with the same name, domain and path deletes the stored
 * one. All list access is synchronized on the store. A static helper copies cookies from WebClient
 * into the WebView CookieManager.
 */
package com.brarivia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import com.brarivia.communcation.WebClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用共用的 Cookie 存储，保存在 SharedPreferences 中，重启后会话仍在。
 * getCookies() 返回副本；同名、同域、同路径的 Cookie 会被替换。
 */
public class SPCookieStore implements CookieStore {

	private static final String PREFS = "CSQ_COOKIES";
	private static final String KEY = "cookies";

	private final SharedPreferences prefs;
	private final List<Cookie> cookies = new ArrayList<Cookie>();

	public SPCookieStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		load();
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		if (cookie == null) {
			return;
		}
		// Removing first makes a cookie with the same name, domain and path replace the old one
		// instead of sitting beside it.
		remove(cookie);
		if (!cookie.isExpired(new Date())) {
			cookies.add(cookie);
		}
		save();
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		// Returns a snapshot, so callers can iterate while other threads add cookies.
		return new ArrayList<Cookie>(cookies);
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean removed = false;
		for (Iterator<Cookie> it = cookies.iterator(); it.hasNext();) {
			if (it.next().isExpired(date)) {
				it.remove();
				removed = true;
			}
		}
		// The store is written only when something was removed.
		if (removed) {
			save();
		}
		return removed;
	}

	@Override
	public synchronized void clear() {
		cookies.clear();
		save();
	}

	/**
	 * 把保存的 Cookie 写入 WebView 的 CookieManager，网页与接口共用会话
	 */
	public static void syncLocalCookie2WebView() {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		for (Cookie cookie : WebClient.getInstance().getCookie()) {
			String domain = cookie.getDomain();
			if (StringUtil.isNull(domain)) {
				continue;
			}
			// A leading dot is stripped to form the URL host, while the cookie string keeps the
			// original domain attribute.
			String host = domain.startsWith(".") ? domain.substring(1) : domain;
			StringBuilder value = new StringBuilder(cookie.getName()).append("=").append(cookie.getValue())
					.append("; domain=").append(domain)
					.append("; path=").append(cookie.getPath() == null ? "/" : cookie.getPath());
			// Each cookie is set under an http URL of that host, with path "/" when the cookie has
			// none.
			cookieManager.setCookie("http://" + host, value.toString());
		}
		cookieManager.flush();
	}

	private void remove(Cookie cookie) {
		for (Iterator<Cookie> it = cookies.iterator(); it.hasNext();) {
			Cookie c = it.next();
			if (c.getName().equals(cookie.getName()) && same(c.getDomain(), cookie.getDomain())
					&& same(c.getPath(), cookie.getPath())) {
				it.remove();
			}
		}
	}

	private static boolean same(String a, String b) {
		// Domains and paths compare case-insensitively, and two nulls count as equal.
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	private void save() {
		JSONArray array = new JSONArray();
		try {
			for (Cookie c : cookies) {
				JSONObject o = new JSONObject();
				o.put("name", c.getName());
				o.put("value", c.getValue());
				o.put("domain", c.getDomain());
				o.put("path", c.getPath());
				if (c.getExpiryDate() != null) {
					o.put("expiry", c.getExpiryDate().getTime());
				}
				o.put("secure", c.isSecure());
				array.put(o);
			}
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		// commit writes on the calling thread. After a JSONException, the entries built so far are
		// still saved.
		prefs.edit().putString(KEY, array.toString()).commit();
	}

	private void load() {
		try {
			// A missing key reads as an empty array. A malformed entry ends loading there, and the
			// cookies read before it are kept.
			JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				// A missing value becomes "", a missing domain or path becomes null, and a missing
				// secure flag becomes false.
				BasicClientCookie c = new BasicClientCookie(o.getString("name"), o.optString("value"));
				c.setDomain(o.optString("domain", null));
				c.setPath(o.optString("path", null));
				if (o.has("expiry")) {
					c.setExpiryDate(new Date(o.getLong("expiry")));
				}
				c.setSecure(o.optBoolean("secure"));
				if (!c.isExpired(new Date())) {
					cookies.add(c);
				}
			}
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
	}
}
