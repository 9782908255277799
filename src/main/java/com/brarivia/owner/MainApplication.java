/*
 * Serves as the app-wide Application object: on startup it logs device build data, and in any
 * process whose name is unknown or lacks ":scan" it sets up the image loader, network flags,
 * cookie store and push handlers, then installs the crash handler. Push payloads arrive as JSON in
 * msg.custom and are copied into a CustomInfo. Their "type" value decides which screen opens,
 * which user fields change through UserBiz, or what background work is queued. Static fields hold
 * the singleton, the push device token and the network flags. The activities Vector is filled by
 * addActivity and emptied by removeActivity, finishActivity and exit, while the remaining static
 * helpers query ActivityManager for process, task and service state.
 */
package com.brarivia.owner;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.brarivia.biz.MyDataBiz;
import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CrashHandler;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.notice.CustomInfo;
import com.brarivia.model.user.User;
import com.brarivia.util.CsqThreadFactory;
import com.brarivia.util.DataFolder;
import com.brarivia.util.SPCookieStore;
import com.brarivia.util.StringUtil;
import com.brarivia.util.TelePhoneInfoUtil;
import com.brarivia.view.center.MyBaoShiActivity;
import com.brarivia.view.center.VisitorPermissionActivity;
import com.brarivia.view.service.ResultActivity;
import com.melbenex.gmkm.BleScanDeviceService;
import com.melbenex.gmkm.KeepLiveActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.http.client.CookieStore;
import org.json.JSONException;
import org.json.JSONObject;

public class MainApplication extends Application {
	
	/**
	 * Set in onCreate and returned by getInstance. judgeNetWork passes it to TelePhoneInfoUtil, so
	 * that method depends on onCreate having run first.
	 */
	private static MainApplication instance;
	/**
	 * The field has the same name as its type, so inside this class a bare SPCookieStore means the
	 * field, while "new SPCookieStore" still names the class. It is assigned only in
	 * initMainProcess, so in a ":scan" process getCookieStore returns null.
	 */
	private static SPCookieStore SPCookieStore;
	/**
	 * Fetched at the end of onCreate in every process; the visitor_ok runnable uses this one,
	 * while the push handlers use userBiz.
	 */
	private UserBiz uBiz;
	/**
	 * Assigned inside initMainProcess before the push handlers are registered, because every
	 * handler branch that touches the user dereferences it.
	 */
	private UserBiz userBiz;
	
	public boolean HAS_VAILIDED = false;
	
	/**
	 * Written only by judgeNetWork, together with IS_WIFI.
	 */
	public static  boolean IS_ON_LINE=false;
	
	/**
	 * True only when the network type string is exactly "wifi"; any other non-empty type leaves
	 * this false but sets IS_ON_LINE.
	 */
	public static  boolean IS_WIFI = false;
	
	public static Context applicationContext; 
	
	
	public KeepLiveActivity keepLiveActivity;
	
	/**
	 * Vector keeps each single add, remove and get synchronized. exit sets it to null just before
	 * System.exit ends the process.
	 */
	private Vector<Activity> activies = new Vector<Activity>();
	
	
	/**
	 * 设备号
	 */
	public static String device = "";
	
	public static String isVistorShow="0";
	
	/**
	 * Device info is gathered and logged before super.onCreate. instance is assigned before
	 * initMainProcess because judgeNetWork reads it. A process named with ":scan" skips all main
	 * setup and gets only the crash handler and uBiz.
	 */
	@Override
	public void onCreate() {
		
		//打印设备信息
		
		String deviceInfo = getDeviceInfo();
		String deviceInfo2 = getDeviceInfo2();
		
		Log.e("DEVICEINFO", deviceInfo);
		Log.e("DEVICEINFO", deviceInfo2);
		
		super.onCreate();
		instance = this;
		
		// getAppName returns null when no running process reports this pid; null is treated like
		// the main process.
		String appName = getAppName(android.os.Process.myPid());
		if (appName == null || (appName != null && !appName.contains(":scan"))) {
			initMainProcess();
		}
		
		//处理Crash
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		
		uBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		
	}
	
	
	/**
	 * 获取设备信息
	 * @return
	 */
	private String getDeviceInfo() {
		// Builds one labelled line per Build value in a fixed order, joined with "\n", with no
		// leading newline before the first label.
		StringBuffer sb = new StringBuffer();
		
		sb.append("主板：" + android.os.Build.BOARD);
		sb.append("\n系统启动程序版本号：" + android.os.Build.BOOTLOADER);
		sb.append("\n系统定制商：" + android.os.Build.BRAND);
		sb.append("\ncpu指令集：" + android.os.Build.CPU_ABI);
		sb.append("\ncpu指令集2：" + android.os.Build.CPU_ABI2);
		sb.append("\n设置参数：" + android.os.Build.DEVICE);
		sb.append("\n显示屏参数：" + android.os.Build.DISPLAY);
		sb.append("\n无线电固件版本：" + android.os.Build.getRadioVersion());
		sb.append("\n硬件识别码：" + android.os.Build.FINGERPRINT);
		sb.append("\n硬件名称：" + android.os.Build.HARDWARE);
		sb.append("\nHOST:" + android.os.Build.HOST);
		sb.append("\n修订版本列表：" + android.os.Build.ID);
		sb.append("\n硬件制造商：" + android.os.Build.MANUFACTURER);
		sb.append("\n版本：" + android.os.Build.MODEL);
		sb.append("\n硬件序列号：" + android.os.Build.SERIAL);
		sb.append("\n手机制造商：" + android.os.Build.PRODUCT);
		sb.append("\n描述Build的标签：" + android.os.Build.TAGS);
		sb.append("\nTIME:" + android.os.Build.TIME);
		sb.append("\nbuilder类型：" + android.os.Build.TYPE);
		sb.append("\nUSER:" + android.os.Build.USER);
		
		
		return sb.toString();
	}
	
	
	
	/**
	 * 获取手机硬件设备信息
	 */
	public String getDeviceInfo2() {
		// 通过反射读取Build类的所有字段
		StringBuilder sb = new StringBuilder();
		// getDeclaredFields lists only fields declared directly on Build, not those of nested
		// classes such as Build.VERSION, and their order is not guaranteed.
		Field[] fields = Build.class.getDeclaredFields();
		for(Field field:fields){
			// field.get(null) works only for static fields, so instance fields are skipped before
			// the read.
			if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue; // a host may add instance fields
			field.setAccessible(true);
			try {
				// Each entry starts with "\n", so a non-empty result begins with a newline, unlike
				// getDeviceInfo.
				sb.append("\n"+field.getName()+":"+field.get(null).toString());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	} 
	
	/**
	 * 初始化主进程进行的操作
	 */
	private void initMainProcess() {
		
		//初始化 图片加载器
		initImageLoader();
		
		// Runs after instance has been set in onCreate, because it reads that static field.
		judgeNetWork();
		
		//初始化Cookie
		initCookieStore();
		
		userBiz=(UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		
		// Coming after initImageLoader, these calls switch off the image library's global log
		// flags, which the builder's writeDebugLogs() had switched on.
		L.writeDebugLogs(false);
		L.writeLogs(false);

		
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(true);
		
	    //注册推送服务
		mPushAgent.register(new IUmengRegisterCallback() {
		    // The token arrives asynchronously; until this callback runs, device stays the empty
		    // string.
		    @Override
		    public void onSuccess(String deviceToken) {
		        //注册成功会返回device token
		    	device = deviceToken;
		    }

		    // String.valueOf turns a null first part into "null" instead of throwing.
		    @Override
		    public void onFailure(String s, String s1) {
		    	String sb = new StringBuilder(String.valueOf(s)).append(s1).toString();
		    	Log.e("PUSH", "register failed: " + sb);
		    }
		});
		
		 // Runs when the user taps a pushed notification. It parses msg.custom as JSON and opens a
		 // screen chosen by its "type" value.
		 UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				String custom = msg.custom;
				// A null or empty custom payload opens nothing at all.
				if(!StringUtil.isNull(custom)) {
					try {
						JSONObject object = new JSONObject(custom);
						CustomInfo customInfo = new CustomInfo();
						
						// Read once before the branches, so both address branches modify and save
						// this same object.
						User user=userBiz.getCurrentUser();
						
						// has() is checked before optString, so a missing key leaves the
						// CustomInfo field unset rather than setting it to "".
						if (object.has("id")) { 
							customInfo.setId(object.optString("id"));
						}
						if (object.has("notes_type")) { 
							customInfo.setType(object.optString("notes_type"));
						}
						if (object.has("type")) { 
							customInfo.setKey(object.optString("type"));
						}
						// The payload key is read with the spelling "sapce_id", so senders must
						// use exactly that key.
						if (object.has("sapce_id")) { 
							customInfo.setSapce_id(object.optString("sapce_id"));
						}
						if (object.has("space_name")) { 
							customInfo.setSpace_name(object.optString("space_name"));
						}
						
						 if (object.has("visitor_ok")) { 
	                  	    customInfo.setVisitor_ok("visitor_ok");
	                  	  }
						
						// Example: {"type":"gongdan"} opens MyBaoShiActivity, while a missing or
						// unmatched type reaches the final else and opens MainActivity with notice
						// "消息".
						if ("notice".equals(customInfo.getKey())) {
							Intent intent = new Intent(context, MainActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("notice", "通知");
							// setFlags replaces the flags added just above, leaving only
							// FLAG_ACTIVITY_NEW_TASK. That flag is needed because the callback
							// context may not be an Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}else if("gongdan".equals(customInfo.getKey())){
							Intent intent =new Intent(context,MyBaoShiActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else if("address_ok".equals(customInfo.getKey())){// 地址 审核状态
							// The stored status changes only when the pushed space matches the
							// current user's space_id, but the result screen opens either way.
							if(userBiz.getCurrentUser().getSpace_id().equals(customInfo.getSapce_id())){
								user.setAddress_valid_status("1");// 设置为 审核通过
								userBiz.updateUser(user);
							}
							
							Intent intent=new Intent(context, ResultActivity.class);
							// Both address branches pass status 259; only the message text differs
							// between them.
							intent.putExtra("status",259);
							intent.putExtra("result","您在"+customInfo.getSpace_name()+"添加的地址审核通过，请知晓！");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}else  if("address_no".equals(customInfo.getKey())){// 地址审核错误
							if(userBiz.getCurrentUser().getSpace_id().equals(customInfo.getSapce_id())){
								user.setAddress_valid_status("-1");
								userBiz.updateUser(user);
							}
							
							Intent intent=new Intent(context, ResultActivity.class);
							intent.putExtra("status",259);
							intent.putExtra("result","您在"+customInfo.getSpace_name()+"添加的地址未审核通过，请知晓！");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}else if("visitor_ok".equals(customInfo.getKey())){ // 访客功能
							Intent intent=new Intent(context, VisitorPermissionActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context, MainActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("notice", "消息");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		//使用自定义的NotificationHandler
		
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
		
		// dealWithCustomMessage handles silent custom messages, and dealWithNotificationMessage
		// handles messages that are displayed.
		mPushAgent.setMessageHandler(new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context, UMessage msg) {
				// The base handling runs before the payload is parsed here.
				super.dealWithCustomMessage(context, msg);
				String custom = msg.custom;
				if(!StringUtil.isNull(custom)) {
					try {
						JSONObject object = new JSONObject(custom);
						CustomInfo customInfo = new CustomInfo();
						if (object.has("type")) { 
							customInfo.setKey(object.optString("type"));
						}
						if (object.has("id")) { 
							customInfo.setId(object.optString("id"));
						}
						if (object.has("notes_type")) { 
							customInfo.setType(object.optString("notes_type"));
						}
						
						if (object.has("login_token")) { 
							customInfo.setLogin_token(object.optString("login_token"));
						}
						if (object.has("login_refresh_token")) { 
							customInfo.setLogin_refresh_token(object.optString("login_refresh_token"));
						}
						
						// Both tokens are written from the payload even if one key was absent, in
						// which case whatever CustomInfo holds for that field is saved.
						if("login_token".equals(customInfo.getKey())) {
							User user  = userBiz.getCurrentUser();
							user.setLogin_token(customInfo.getLogin_token());
							user.setLogin_refresh_token(customInfo.getLogin_refresh_token());
							userBiz.updateUser(user);
						}
						
						if ("account".equals(customInfo.getKey()) && "result".equals(customInfo.getType())) {
							// The profile request runs on the shared executor, off the callback
							// thread. A CsqException from the network is swallowed, so failure
							// leaves the cached data unchanged.
							CsqThreadFactory.getExecutorService().execute(new Runnable() {
								@Override
								public void run() {
									// Both biz objects are looked up inside the task instead of
									// using the fields.
									UserBiz uBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
									MyDataBiz mBiz = (MyDataBiz) CsqManger.getInstance().get(CsqManger.Type.MYDATABIZ);
									try {
										mBiz.getMyData(uBiz.getCurrentUserId());
									} catch (CsqException e) {
										// 请求个人信息接口时网络异常
									}
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// The payload is handled first, and super is called at the end to display the
			// notification. A JSONException is caught, so the notification is still shown when the
			// payload is malformed.
			@Override
			public void dealWithNotificationMessage(Context context, UMessage msg) {
				//调用super，会展示通知，不调用super，则不展示通知。
				String custom = msg.custom;
				if(!StringUtil.isNull(custom)) {
					try {
						JSONObject object = new JSONObject(custom);
						CustomInfo customInfo = new CustomInfo();
						if (object.has("type")) { 
							customInfo.setKey(object.optString("type"));
						}
						if (object.has("id")) { 
							customInfo.setId(object.optString("id"));
						}
						if (object.has("notes_type")) { 
							customInfo.setType(object.optString("notes_type"));
						}
						 if (object.has("visitor_ok")) { 
	                  	    customInfo.setVisitor_ok("visitor_ok");
	                  	  }
						if ("account".equals(customInfo.getKey()) && "result".equals(customInfo.getType())) {
							CsqThreadFactory.getExecutorService().execute(new Runnable() {
								@Override
								public void run() {
									UserBiz uBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
									MyDataBiz mBiz = (MyDataBiz) CsqManger.getInstance().get(CsqManger.Type.MYDATABIZ);
									try {
										mBiz.getMyData(uBiz.getCurrentUserId());
									} catch (CsqException e) {
										// 请求个人信息接口时网络异常
									}
								}
							});
						}
						if ("gongdan".equals(customInfo.getKey())) { // 工单
							
							Intent intent = new Intent();
							// A local broadcast, as MyBaoShiActivity registers its receiver for
							// MyBaoShiActivity.action locally, so an open list refreshes.
							intent.setAction(MyBaoShiActivity.action);
							LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
						}
						
						if("visitor_ok".equals(customInfo.getKey())){ // 服务器返回 如果为visitor_ok
						     // refreshToken runs on the worker thread before BleScanDeviceService
						     // starts, so the service only starts after the refresh call returns.
						     CsqThreadFactory.execute(new Runnable() {
								@Override
								public void run() {
									uBiz.refreshToken();
									Intent intent =new Intent(MainApplication.getInstance(),BleScanDeviceService.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									MainApplication.getInstance().startService(intent);
								}
							});
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.dealWithNotificationMessage(context, msg);
			}

		});
	}
	
	/**
	 * 初始化 图片加载器
	 */
	private void initImageLoader() {
		
		// The cache goes in a "caches/image" folder from StorageUtils, whose base location the
		// library chooses.
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "caches/image");
		
		// Three loader threads run at priority 5 - 2 = 3. The memory cache holds 4 * 1024 * 1024 =
		// 4,194,304 bytes, ranked by how often each image is used. LIFO ordering loads the most
		// recently requested images first. Disk cache files are named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			        .threadPoolSize(3)
			        .threadPriority(Thread.NORM_PRIORITY - 2)
			        .denyCacheImageMultipleSizesInMemory()
			        .memoryCache(new UsingFreqLimitedMemoryCache(4 * 1024 * 1024))
			        .memoryCacheSize(4 * 1024 * 1024)
			        .diskCacheSize(100 * 1024 * 1024)
			        .tasksProcessingOrder(QueueProcessingType.LIFO)
			        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
			        .diskCache(new UnlimitedDiskCache(cacheDir))
			        .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
			        .writeDebugLogs()
			        .imageDownloader(new BaseImageDownloader(getApplicationContext()))
			        .build();
		
		// The ImageLoader singleton is configured once per process, and only in a process that
		// runs initMainProcess.
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * 初始化 Cookie存储
	 */
	private void initCookieStore() {
		// Each call replaces the static store with a new instance built on the application
		// context.
		SPCookieStore = new SPCookieStore(getApplicationContext());
	}
	
	/**
	 * Scans the running processes for the one whose pid matches and returns the first match's
	 * name, or null when none matches or the list is empty. Entries that throw are skipped.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		
		RunningAppProcessInfo info = null;
		while (i.hasNext()) {
			info = (RunningAppProcessInfo) (i.next());
			try {
				if (info.pid == pID) {
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
				// 出错的进程直接跳过
			}
		}
		return processName;
	}
	
	/**
	 * 判断当前网络状态类型
	 */
	public static void judgeNetWork(){
		// An empty or null result means offline; the comparison with "wifi" is exact and
		// case-sensitive.
		String network=TelePhoneInfoUtil.getNetwork(instance); // 获取网络类型
		if(StringUtil.isNull(network)){
			IS_WIFI=false;
			IS_ON_LINE=false;
		}else if("wifi".equals(network)){
			IS_WIFI=true;
			IS_ON_LINE=true;
		}else{
			IS_WIFI=false;
			IS_ON_LINE=true;
		}
	}
	
	/**
	 * Returns null until onCreate has assigned the instance.
	 */
	public static MainApplication getInstance() {
		return instance;
	}
	
	/**
	 * 复制assets的文件到文件系统
	 * 
	 * @param myContext  Context
	 * @param ASSETS_NAME  assets中的文件名
	 * @param saveName  保存在本地的文件名
	 */
	public static void copy(Context myContext, String ASSETS_NAME, String saveName) {
		// The path is saveName appended directly to getAppDataRoot, so any separator must come
		// from one of those two strings.
		String filename = DataFolder.getAppDataRoot() + saveName;
        
        File file = new File(filename);
        if (!file.getParentFile().exists()) {   
        	file.getParentFile().mkdirs();
        }
    	InputStream myInput = null;
        FileOutputStream myOutput = null;
		try {
			// An existing target file is left as it is, even if the asset has different contents.
			if (!file.exists()) {
				myInput = myContext.getResources().getAssets().open(ASSETS_NAME);
				myOutput = new FileOutputStream(filename);
				// The buffer holds 7 * 1024 = 7168 bytes; the loop stops when read returns 0 or
				// -1.
				byte[] buffer = new byte[1024 * 7];
				int length;
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.close();
				myInput.close();
			}
		} catch (Exception e) {
			// Any failure is only logged, and the finally block closes whatever streams were
			// opened.
			com.brarivia.util.L.printStackTrace(e);
		} finally {
			if (myOutput != null) {
				try {
					myOutput.close();
				} catch (IOException e) {
				}
			}
			if (myInput != null) {
				try {
					myInput.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * 当前应用是否在 前台
	 * @param context
	 * @return
	 */
	public  static boolean isAppOnForeground(Context context){
		  // Only the process whose name equals the package name counts, so other processes of the
		  // app, such as ":scan", are ignored. It must be FOREGROUND or VISIBLE to return true.
		  ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		  String packageName = context.getApplicationContext().getPackageName();
		  List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		  
		  // A null process list is treated as not in the foreground.
		  if (appProcesses == null) {
			  return false;
		  }
		  
		  for (RunningAppProcessInfo appProcess : appProcesses) {
			  if (appProcess.processName.equals(packageName) 
					&&  ( appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND  
							||  appProcess.importance==RunningAppProcessInfo.IMPORTANCE_VISIBLE)){
				  return true;
			  }
		  }
		  return false;
	 }
	
	/**
	 * 获取cookie
	 * @return
	 */
	public CookieStore getCookieStore() {
		return SPCookieStore;
	}
	
	/**
	 * 向系统Activity栈中添加一个Activity
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		activies.add(activity);
	}
	/**
	 * 从系统Activity栈中移除一个Activity
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		activies.remove(activity);
	}
	
	
	/**
	 * Removes every tracked activity of the same class as the argument, not just that instance.
	 * Example: for [A1, B, A2] and finishActivity(A1), A1 is removed and i-- returns to index 0 so
	 * B is checked, then A2 is removed.
	 */
	public void finishActivity(Activity activity) {
		for (int i = 0; i < activies.size(); i++) {
			 Activity item= activies.get(i);
			 if(item.getClass().equals(activity.getClass())){
				 if (!item.isFinishing()) {
					 item.finish();
				 }	 
				 activies.remove(i);
				 i--;
			 }
		}
	}
	
	
	/**
	 * Finishes tracked activities from newest to oldest, skipping any already finishing, then ends
	 * the process with System.exit(0).
	 */
	public void exit() {
		if (activies != null && !activies.isEmpty()) {
			while (activies.size() > 0) {
				Activity activity = activies.get(activies.size() - 1);
				activies.remove(activity);
				if (activity != null) {
					try {
						if (!activity.isFinishing()) {
							activity.finish();
						}
					} catch (Exception e) {
					}
				}
			}
		}
		activies = null;
		System.exit(0);
	}
	
	
	/**
	 * Restores this app's most recent task. It walks up to 100 recent tasks, skips the home
	 * launcher, and starts the first one whose resolved activity belongs to this package; it does
	 * nothing if none matches.
	 */
	public void homeDetail(){
		String packageNames = "";
		try {
			PackageInfo infoPackage = getPackageManager().getPackageInfo(getPackageName(), 0);
			packageNames = infoPackage.packageName;
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		final ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);      
		List<RecentTaskInfo> tasksInfo = activityManager.getRecentTasks(100,ActivityManager.RECENT_WITH_EXCLUDED);   
		final PackageManager pm = getPackageManager();
		Intent startIntent = new Intent(Intent.ACTION_MAIN);  
		startIntent.addCategory(Intent.CATEGORY_HOME);  
		ActivityInfo homeInfo =  
		startIntent.resolveActivityInfo(pm, 0);
		int numActivities = tasksInfo.size();  
		for (int i = 0; i < numActivities; i++) {  
			RecentTaskInfo taskInfo = tasksInfo.get(i);
			Intent intent = new Intent(taskInfo.baseIntent);  
			if (taskInfo.origActivity != null) {  
				intent.setComponent(taskInfo.origActivity);  
			}  
		    if (homeInfo == null || intent == null  
		               || (homeInfo.packageName.equals(intent.getComponent().getPackageName()) && homeInfo.name.equals(intent.getComponent().getClassName()))   
		               ) {  
	           continue;  
			}
		    // Example: flags with RESET_TASK_IF_NEEDED set become flags & ~RESET | NEW_TASK, so
		    // the task is resumed as it is instead of being reset.
		    intent.setFlags((intent.getFlags()&~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)|Intent.FLAG_ACTIVITY_NEW_TASK);  
			final ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);  
			if (resolveInfo != null) {	
				final ActivityInfo activityInfo = resolveInfo.activityInfo;  
				if(activityInfo.applicationInfo.packageName!=null&&activityInfo.applicationInfo.packageName.equals(packageNames)){
					startActivity(intent);
					return;
				}
			}  
		}
	}
	
	/**
	 * Looks only at the first process named exactly like the package. It returns true only for
	 * IMPORTANCE_BACKGROUND, treating any other importance as foreground, and returns false when
	 * no such process is found.
	 */
	public static boolean isBackground(Context context) {       
		boolean isbackground = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();       
		for (RunningAppProcessInfo processInfo : runningProcesses) {  
			if (processInfo.processName.equals(context.getPackageName())) {   
				if (processInfo.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {   
					Log.d("Tag",  "后台" + processInfo.processName);   
					isbackground = true;
				} else {  
					Log.d("Tag",  "前台" + processInfo.processName);  
					isbackground = false;
				}
				break;
			}  
		}  
		return isbackground;
	}
	
    /**
     * Checks at most 40 running services for an exact class-name match.
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
    	boolean isWork = false;
    	ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
    	List<RunningServiceInfo> myList = myManager.getRunningServices(40);
    	if (myList.size() <= 0) {
    		return false;
    	} else{
    		for (int i = 0; i < myList.size(); i++) {
    			// getClassName returns the fully qualified name, so serviceName must include the
    			// package to ever match.
    			String mName = myList.get(i).service.getClassName().toString();
    			if (mName.equals(serviceName)) {
    				isWork = true;
    				break;
    			}
    		}
    		return isWork;
    	}
    }
    
}
