/*
 * Checks for app and web-content updates on a background thread. The installed version is posted
 * to the update endpoint, and each returned Data item is sorted by Type. A Type 1 URL starts
 * VersionUpdateService, which handles the app package. A Type 2 URL goes to downloadHtml, which
 * fetches web.zip into the app data root, extracts it with UnZipUtil and then deletes the zip.
 * Both checkVersion overloads read the static C_H_CODE to decide the last argument they pass to
 * downloadHtml.
 */
package com.brarivia.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brarivia.communcation.WebClient;
import com.brarivia.owner.MainApplication;
import com.brarivia.owner.VersionUpdateService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * APP更新
 */
public class VersionUtil {
	/*
	 * 当前的webversion号
	 */
	private static int C_H_CODE = -1;
	/**
	 * 检查更新
	 * @param ctx
	 */
	public static void checkVersion(final Context ctx) {
		// The work runs off the caller's thread and returns nothing to the caller, so any failure
		// is only logged.
		CsqThreadFactory.execute(new Runnable() {
			@Override
			public void run() {
				WebClient webClient = WebClient.getInstance();
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("A", "Get_Version"));
				// P carries the JSON built by getVersion.
				params.add(new BasicNameValuePair("P", getVersion(ctx)));
				try {
					String json = webClient.doPost("https://api.example/app/index/", params);
					JSONObject jObj = new JSONObject(json);
					
					String url = "";
					String hUrl = "";
					int h_code = -1;

					if ("SUCCESS".equalsIgnoreCase(jObj.optString("Status"))) {
						JSONArray res = jObj.optJSONArray("Data");
						if(res != null && res.length() > 0){
							int len = res.length();
							// Each Data item is checked by Type: 1 supplies the app URL, and 2
							// supplies the zip URL and its HCode. Other types are ignored. A later
							// item of the same type overwrites an earlier one, so two Type 1 items
							// leave the second Url.
							for(int i= 0; i < len; i++){
								JSONObject obj = res.getJSONObject(i);
								int type = obj.optInt("Type");
								if(1 == type){
									url = obj.optString("Url");
								}else if(2 == type){
									//更新html
									hUrl = obj.optString("Url");
									h_code = obj.optInt("HCode");
								}
							}
						}
					}
					// A url left empty starts no service; this happens when Status is not SUCCESS
					// or no Type 1 item arrived.
					if (!StringUtil.isNull(url)) {
						Intent i = new Intent(ctx, VersionUpdateService.class);
						i.putExtra("URL", url);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ctx.startService(i);
					}
					if (!StringUtil.isNull(hUrl)) {
						// The last argument is true while C_H_CODE still holds -1.
						downloadHtml(ctx, hUrl, h_code, C_H_CODE == -1);
					}
				} catch (Exception e) {
					L.printStackTrace(e);
				}
			}
		});
	}
	
	/**
	 * 更新检测
	 * 
	 * @param ctx
	 * @param b
	 *            是否提示信息
	 */
	public static void checkVersion(final Context ctx, final boolean b) {
		// The request, the parsing and the actions are the same as in the one-argument overload.
		CsqThreadFactory.execute(new Runnable() {
			@Override
			public void run() {
				WebClient webClient = WebClient.getInstance();
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("A", "Get_Version"));
				params.add(new BasicNameValuePair("P", getVersion(ctx)));
				try {
					String json = webClient.doPost("https://api.example/app/index/", params);
					JSONObject jObj = new JSONObject(json);
					String url = "";
					String hUrl = "";
					int h_code = -1;

					if ("SUCCESS".equalsIgnoreCase(jObj.optString("Status"))) {
						JSONArray res = jObj.optJSONArray("Data");
						if(res != null && res.length() > 0){
							int len = res.length();
							for(int i= 0; i < len; i++){
								JSONObject obj = res.getJSONObject(i);
								int type = obj.optInt("Type");
								if(1 == type){
									url = obj.optString("Url");
								}else if(2 == type){
									//更新html
									hUrl = obj.optString("Url");
									h_code = obj.optInt("HCode");
								}
							}
						}
					}
					if (!StringUtil.isNull(url)) {
						Intent i = new Intent(ctx, VersionUpdateService.class);
						i.putExtra("URL", url);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ctx.startService(i);
					} 
					if(!StringUtil.isNull(hUrl)){
						downloadHtml(ctx, hUrl, h_code, C_H_CODE == -1);
					}
				} catch (Exception e) {
					L.printStackTrace(e);
				}
			}
		});
	}
	/**
	 * 更新html
	 * @param ctx
	 * @param hUrl 更新zip的路径
	 * @param h_code
	 * @param insertVersion 是否需要添加版本
	 */
	public static void downloadHtml(final Context ctx,String hUrl ,int h_code,boolean insertVersion) throws IOException {
		File zip = null;
		try {
			HttpHelper.getFileData(ctx, hUrl, DataFolder.getAppDataRoot(), "web.zip");
		} catch (Exception e) {
			// After a failed first download, the network state is refreshed and the download is
			// retried once, but only when online. An exception from the retry is not caught here
			// and reaches the caller.
			MainApplication.judgeNetWork();
			if (MainApplication.IS_ON_LINE) {
				HttpHelper.getFileData(ctx, hUrl, DataFolder.getAppDataRoot(), "web.zip");
			}
		}
		zip = new File(DataFolder.getAppDataRoot(), "web.zip");
		
		if (zip != null && zip.exists()) {
			try {
				// Overwrite is on, so the extracted files replace earlier web content.
				UnZipUtil.unZip(zip, DataFolder.getAppDataRoot(), true);
			} catch (IOException e) {
				L.printStackTrace(e);
			}finally {
				// The zip is deleted whether or not extraction succeeded, so a failed extraction
				// leaves no archive to retry from.
				zip.delete();
			}
		}
	}
	public static String getVersion(Context ctx){
		JSONObject jObj = new JSONObject();
		try {
			PackageManager packageManager = ctx.getPackageManager();
			PackageInfo packageInfo;
			packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			jObj.put("Version_code", packageInfo.versionCode);
			jObj.put("Soft_version", packageInfo.versionName);
			jObj.put("App_id", AppUtils.getMetaValue(ctx,"App_id"));
			// Soft_type is always sent as 1.
			jObj.put("Soft_type", 1);
		} catch (Exception e) {
			// Fields put before a failure stay in the result, so a failed package lookup returns
			// "{}".
			L.printStackTrace(e);
		}
		return jObj.toString();
	}
}
