/*
 * Static holder of the module's shared state and helpers: the server root, the preference keys,
 * one shared user info, Gson and HttpMethods instance, and the data directory path. getAppPath
 * both returns and stores the files directory, and getCityID reads the stored path, so getCityID
 * finds nothing until getAppPath has run once.
 */
package com.qualatra.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qualatra.net.HttpMethods;
import com.qualatra.nimapapi.geometry.CodeNamePair;
import com.qualatra.support.IndoorUserInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shared values and helpers of the indoor module: server root, preference keys, the user info sent
 * with every request, paths, toasts and small conversions.
 */
public class CommonUtil {

	public static final String API_URL = "http://api.indoor.example/indoor";

	// 首次解压标记 / 帮助已关闭 / 推送已关闭 / 样式MD5
	public static final String ISFRIST = "ISFRIST";
	public static final String HELPFRIST = "HELPFRIST";
	public static final String ISNOPUSH = "ISNOPUSH";
	public static final String STYLEMD5 = "STYLEMD5";

	// 内置的默认样式名
	public static final String DEFAULTSTYLE = "default";

	/**
	 * One instance shared by every caller, so a change made through it is seen module-wide.
	 */
	public static IndoorUserInfo userinfo = new IndoorUserInfo();
	public static Gson g = new Gson();
	public static HttpMethods gHttpMethods = new HttpMethods();

	private static String appPath = null;

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToastLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static float dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The 0.5 offset makes a later int cast round to nearest: 10 dp at density 1.75 gives 17.5
		// + 0.5 = 18.0, which casts to 18 rather than 17.
		return dpValue * scale + 0.5f;
	}

	/**
	 * 模块数据根目录(其下为 mht_bl/)
	 */
	public static String getAppPath(Context context) {
		// The path is recomputed and stored on every call; getCityID depends on the stored value.
		appPath = context.getApplicationContext().getFilesDir().getAbsolutePath();
		return appPath;
	}

	/**
	 * 室内图所在的城市目录名: 在 mht_bl/location 和 mht_bl/mapdata 下找含该室内图目录的城市
	 */
	public static String getCityID(String indoorId) {
		// An empty string, not null, means "not found", both here and at the end.
		if (appPath == null || isBlank(indoorId)) {
			return "";
		}
		// location is searched before mapdata, and within each the first city whose folder holds a
		// directory named indoorId wins.
		for (String kind : new String[] { "location", "mapdata" }) {
			File[] cities = new File(appPath + File.separator + "mht_bl" + File.separator + kind).listFiles();
			if (cities != null) {
				for (File city : cities) {
					if (new File(city, indoorId).isDirectory()) {
						return city.getName();
					}
				}
			}
		}
		return "";
	}

	public static boolean isNetworkAvaliable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void recycleBackgroundBitMap(ImageView view) {
		if (view == null) {
			return;
		}
		Drawable drawable = view.getBackground();
		// The background is detached before its bitmap is recycled, so the view never draws a
		// recycled bitmap.
		view.setBackgroundDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			rceycleBitmap(((BitmapDrawable) drawable).getBitmap());
		}
	}

	public static void rceycleBitmap(Bitmap bitmap) {
		// Null and already recycled bitmaps are skipped, so a second call on the same bitmap does
		// nothing.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static Date YMDToDate(String ymd) {
		if (isBlank(ymd)) {
			return null;
		}
		try {
			// A blank or unparsable string gives null instead of an exception.
			return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(ymd);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String dateToYMD(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
	}

	public static boolean inSameDay(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			return false;
		}
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(date2);
		// Compares year and day of year in the default time zone; a null date on either side gives
		// false.
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 设施类别对应的图标名(nav_ 开头的 drawable), 不在图标之列的类别返回 ""
	 */
	public static String isFilterDrawable(CodeNamePair pair) {
		String name = pair.getName();
		if (isBlank(name)) {
			return "";
		}
		// The tests run top to bottom and the first match wins, so 出入口 must be tested before 入口,
		// which it contains; a name such as 东出入口 maps to nav_churukou, not nav_rukou.
		if (name.contains("卫生间") || name.contains("洗手间")) {
			return "nav_weishengjian";
		} else if (name.contains("直梯") || name.contains("电梯")) {
			return "nav_dianti";
		} else if (name.contains("扶梯")) {
			return "nav_futi";
		} else if (name.contains("步行梯") || name.contains("楼梯")) {
			return "nav_buxingti";
		} else if (name.contains("出入口")) {
			return "nav_churukou";
		} else if (name.contains("出口")) {
			return "nav_chukou";
		} else if (name.contains("入口")) {
			return "nav_rukou";
		} else if (name.contains("服务台")) {
			return "nav_fuwutai";
		} else if (name.contains("收银台")) {
			return "nav_shouyintai";
		} else if (name.contains("取款机")) {
			return "nav_zizhuqukuanji";
		}
		return "";
	}
}
