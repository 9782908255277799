/*
 * Keeps a background BLE scan running in short timed cycles, matches advertisements against
 * configured door and iBeacon addresses, and decides from a window of recent RSSI readings when
 * the phone is near a door. When near, it sends the user's card number to the door, either by
 * starting a short encrypted BLE advertisement or, when the phone cannot advertise, by connecting
 * over GATT through GMDevice and writing it. Bound clients talk to it through a Messenger:
 * commands arrive in handler, and progress is reported back with sendClientMessage to the reply
 * messenger captured on WHAT_SERVICE_CONNETED. Scan callbacks fill the RSSI and device maps,
 * averaging runs on LooperThread, and advertising cleanup runs in afterSacn. The static flags
 * isNear and isAdvertising, guarded by a lock on the class, make sure only one door is acted on at
 * a time. Nothing is sent until checkAndInitUserCardNo has loaded a non-zero card number into
 * data.
 */
package com.melbenex.gmkm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.os.Vibrator;
import android.text.TextUtils;

import com.brarivia.biz.GateBiz;
import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.user.User;
import com.brarivia.model.user.UserDao;
import com.brarivia.owner.MainApplication;
import com.brarivia.util.CsqThreadFactory;
import com.brarivia.util.CsqToast;
import com.brarivia.util.SharedPrefUtil;
import com.brarivia.util.StringUtil;
import com.melbenex.util.EncryptUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs as both a started and a bound service: onStartCommand validates the card and starts
 * scanning, and onBind exposes the Messenger whose handler executes client commands.
 */
@SuppressLint("NewApi")
@TargetApi(18)
public class BleScanDeviceService extends Service {

	public static final String ACTION_FARAWAY = "com.melbenex.action_ACTION_FARAWAY";
	public static final String ACTION_NEARBY = "com.melbenex.action_ACTION_NEARBY";
	/**
	 * Broadcast by other components when the logged-in user changes; userChangeReceiver then
	 * reloads the card number and either restarts scanning or stops the service.
	 */
	public static final String ACTION_USER_CHANGE = "com.melbenex.action_ACTION_USER_CHANGE";
	/**
	 * Message "what" codes are all offsets from 0 and each value from 0 to 22 is used exactly
	 * once, although they are not declared in numeric order. The same codes serve for inbound
	 * commands in handler and outbound notifications through sendClientMessage.
	 */
	public static final int WHAT_SERVICE_CONNETED = 0;
	/**发现第一次设备*/
	public static final int WHAT_DEVICE_FOUND = WHAT_SERVICE_CONNETED + 2;
	/**连接上设备的时候*/
	public static final int WHAT_DEVICED_CONNECTED = WHAT_SERVICE_CONNETED + 6;
	/**最近的设备*/
	public static final int WHAT_NEAR_DEVICE = WHAT_SERVICE_CONNETED + 3;
	/**远离的设备*/
	public static final int WHAT_FARAWAY_DEVICE = WHAT_SERVICE_CONNETED + 4;
	/**尝试连接到设备*/
	public static final int WHAT_TO_CONNECT_DEVICE = WHAT_SERVICE_CONNETED + 5;

	/**断开 与设备的连接*/
	public static final int WHAT_TO_DISCONNECT = WHAT_SERVICE_CONNETED + 8;
	/**已断开连接*/
	public static final int WHAT_DISCONNECTED = WHAT_SERVICE_CONNETED + 7;

	/**
	 * handler treats this exactly like WHAT_OPEN_DOOR: it writes the card number to a connected
	 * device.
	 */
	public static final int WHAT_CLOSE_DOOR = WHAT_SERVICE_CONNETED + 9;
	/**
	 * Used both ways: as a command from the client to write the card over GATT, and as a
	 * notification after the service has written it itself.
	 */
	public static final int WHAT_OPEN_DOOR = WHAT_SERVICE_CONNETED + 1;
	/**开始启动广播*/
	public static final int WHAT_START_ADVERTISE = WHAT_SERVICE_CONNETED + 10;
	/**停止广播*/
	public static final int WHAT_STOP_ADVERTISE = WHAT_SERVICE_CONNETED + 11;
	/**不支持广播*/
	public static final int WHAT_ADVERTISE_NOT_SUPPORT = WHAT_SERVICE_CONNETED + 12;
	/**
	 * Sent by sendAdvertise every time it takes the advertising path, even when an advertisement
	 * is already running.
	 */
	public static final int WHAT_ADVERTISE_SUPPORT = WHAT_SERVICE_CONNETED + 13;
	/**广播开始*/
	public static final int WHAT_ADVERTISE_START = WHAT_SERVICE_CONNETED + 14;
	/**广播停止*/
	public static final int WHAT_ADVERTISE_STOPED = WHAT_SERVICE_CONNETED + 15;
	/**广播发送成功,这里指,成功发给硬件设备控制开关*/
	public static final int WHAT_ADVERTISE_SEND_SUCCESS = WHAT_SERVICE_CONNETED + 16;
	/**没有设置到设备*/
	public static final int WHAT_NO_DEVICE = WHAT_SERVICE_CONNETED + 17;
	/**广播发送失败,这里指,没法发给硬件设备控制开关*/
	public static final int WHAT_ADVERTISE_SEND_FAILER = WHAT_SERVICE_CONNETED + 18;
	/**设置设备MAC和卡号*/
	public static final int WHAT_SET_MAC = WHAT_SERVICE_CONNETED + 19;
	/**强制断开已经连接的蓝牙*/
	public static final int WHAT_START_ACTIVE_DISCONNECT = WHAT_SERVICE_CONNETED + 20;
	/**取消强制断开已经连接的蓝牙*/
	public static final int WHAT_STOP_ACTIVE_DISCONNECT = WHAT_SERVICE_CONNETED + 21;
	/**开始扫描设备*/
	public static final int WHAT_START_SCAN = WHAT_SERVICE_CONNETED + 22;
	/**远离 - 硬件*/
	public static final int AVERAGE_FARAWAY = -55;
	/**最近 - 硬件*/
	public static final int AVERAGE_NEARBY = -50;
	/**
	 * Repeat interval of 60,000 ms for the inexact RTC_WAKEUP alarm set in onStartCommand.
	 */
	private static final int ALARM_INTERVAL = 1000 * 60;
	/**
	 * The same notification id is used by this service and InnerService when they call
	 * startForeground.
	 */
	private static final int GRAY_SERVICE_ID = -1001;
	private static final int WAKE_REQUEST_CODE = 6666;
	/**
	 * Starting value of mac; scanned addresses are uppercased before they are compared with it.
	 */
	private static final String defaultMac ="98:7B:F3:69:82:40";
	/**
	 * Read once from shared preferences when the class loads. setUnsupportConfig sets it to true
	 * and persists it, and while it is true sendAdvertise always takes the GATT fallback.
	 */
	private static boolean UNSUPPORT = SharedPrefUtil.getSharedPrefe("IS_Peripheral_SUPPORT").getBoolean("UNSUPPORT", false);
	/***该标志位用以同步,保证同一时间只能广播一台设备*/
	private static boolean isAdvertising = false;
	/**
	 * Reply channel taken from msg.replyTo on WHAT_SERVICE_CONNETED. It is set to null when a send
	 * throws RemoteException and in onDestroy, and while it is null every client notification is
	 * silently dropped.
	 */
	private Messenger clientMessenger;
	private BluetoothAdapter bluetoothAdapter;
	private DeviceScanManager manager;
	private Vibrator vibrator;
	/**
	 * Vibration pattern: wait 100 ms, then vibrate 400 ms, played once (repeat index -1).
	 */
	private long[] pattern = new long[] {100,400}; 
	/**
	 * Set to true whenever a configured door address is scanned. While it is true, stopRunable
	 * keeps the scan running. checkRunable clears it after 30 s without a timestamped sighting,
	 * and onDisconnected clears it for the current near device.
	 */
	private boolean hasFoundDevice = false;
	static boolean isScanning = false;
	/**
	 * One scan cycle is 3 s of scanning followed by 27 s of sleep, which gives a 30 s period. The
	 * staleness check runs on its own 30 s timer.
	 */
	private static long DEFAULT_SLEEP_TIME = 27000;
	private static long DEFAULT_SCAN_TIME = 3000;
	private static long DEFAULT_CHECK_TIME = 30 * 1000;
	/**
	 * Static so it keeps its value across service instances. It is true from the moment
	 * calculateAverage commits to a door until afterSacn, a far-away reading, a disconnect or an
	 * error resets it, and while it is true no new send is started.
	 */
	private static boolean isNear = false;
	/**
	 * Posted 3 s after startScan. With nothing found and nothing near, it clears the caches, stops
	 * the scan and schedules startRunable 27 s later. Otherwise it keeps scanning and checks again
	 * in 27 s. Example: a scan starts at t=0 and nothing is seen, so it stops at 3 s and restarts
	 * at 30 s.
	 */
	private Runnable stopRunable = new Runnable() {
		@Override
		public void run() {
			if(!hasFoundDevice && !isNear){
				datas.clear();
				devices.clear();
				devicesScanedTimes.clear();
				manager.stopScan();
				isNear = false;
				hasFoundDevice = false;
				isAdvertising = false;
				isScanning = false;
				handler.postDelayed(startRunable, DEFAULT_SLEEP_TIME);
			}else{
				// Removing both runnables before reposting leaves exactly one pending stopRunable
				// and no early restart of the scan.
				handler.removeCallbacks(stopRunable);
				handler.removeCallbacks(startRunable);
				handler.postDelayed(stopRunable, DEFAULT_SLEEP_TIME);
			}
		}
	};
	/**
	 * Demotes hasFoundDevice when every recorded sighting is older than 30 s, so that the next
	 * stopRunable can end the scan cycle. Sightings are timestamped only for advertisements that
	 * are not iBeacons, at most once per second for each address.
	 */
	private Runnable checkRunable = new Runnable() {
		@Override
		public void run() {
			// startScan posts this runnable without removing earlier copies. Removing all copies
			// here and posting one collapses any duplicates into a single 30 s timer.
			handler.removeCallbacks(checkRunable);
			handler.postDelayed(checkRunable, DEFAULT_CHECK_TIME);
			if(hasFoundDevice){
				if(!devicesScanedTimes.isEmpty()){
					Collection<Long> times = devicesScanedTimes.values();
					boolean hasChecked = false;
					long current = System.currentTimeMillis();
					for(long time : times){
						// Example: one device last seen 25 s ago keeps hasFoundDevice true. If all
						// devices were last seen 31 s or more ago, the flag and the timestamp map
						// are cleared.
						if(current - time < 30 * 1000){
							hasChecked = true;
							break;
						}
					}
					if(!hasChecked) {
						hasFoundDevice =false;
						devicesScanedTimes.clear();
					}
				}else{
					hasFoundDevice = false;
				}
			}
		}
	};
	private Runnable startRunable = new Runnable() {
		@Override
		public void run() {
			startScan();
		}
	};

	/**
	 * Timestamp taken just before a GATT connect, used only to log how long connecting took.
	 */
	private long time =-1;
	/***每个设备最多放3个数据*/
	private HashMap<String, ArrayList<Integer>> datas = new HashMap<String, ArrayList<Integer>>();
	/**
	 * GMDevice instances keyed by the raw scanned address. calculateAverage looks devices up by
	 * the door MAC from beacon2deviceRelations, so a door can be acted on only after its own
	 * address has been scanned and stored here.
	 */
	private ConcurrentHashMap<String, GMDevice> devices = new ConcurrentHashMap<String, GMDevice>();
	/**
	 * Last time (ms) each door address was reported to the client. checkRunable reads it to judge
	 * staleness.
	 */
	private ConcurrentHashMap<String, Long> devicesScanedTimes = new ConcurrentHashMap<String, Long>();
	/**
	 * The current target door. onLeScan sets it to the most recently matched device, and
	 * calculateAverage sets it to the device it commits to. The client commands and afterSacn act
	 * on it.
	 */
	private GMDevice gmDevice;
	/**
	 * The service is constructed on the main thread, so this handler runs client commands,
	 * scan-cycle timers and delayed disconnects there.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			System.err.println("收到了消息" + msg.what);
			switch(msg.what){
				// Registers the client. A MAC passed in msg.obj is overridden by a "MAC" entry in
				// the data bundle, and the card number changes only when arg1 is positive.
				case WHAT_SERVICE_CONNETED:
					clientMessenger = msg.replyTo;
					if(msg.obj != null){
						mac = "" +msg.obj;
					}
					Bundle b = msg.getData();
					if(b != null && b.containsKey("MAC")){
						mac = b.getString("MAC");
					}
					if(msg.arg1 > 0){
						data = msg.arg1;
					}
					break;
				case WHAT_OPEN_DOOR:
					if(gmDevice != null && gmDevice.isConnected()){
						gmDevice.sendToDevice((int)data);
					}
					break;
				case WHAT_TO_CONNECT_DEVICE:
				   if(gmDevice != null && !gmDevice.isConnected()){
					   gmDevice.connect();
				   }
				   break;
				case WHAT_TO_DISCONNECT:
					if(gmDevice != null && gmDevice.isConnected()){
						gmDevice.disconnect();
					}
					break;
				case WHAT_CLOSE_DOOR:
					if(gmDevice != null && gmDevice.isConnected()){
					    gmDevice.sendToDevice((int)data);
				    }
					break;
				case WHAT_START_ADVERTISE:
					sendAdvertise(gmDevice);
					break;
				case WHAT_STOP_ADVERTISE:
					afterSacn(false);
					break;
				// Unlike WHAT_SERVICE_CONNETED, a non-positive arg1 resets data to 0. That makes
				// the next checkAndInitUserCardNo reload the card from the cached user.
				case WHAT_SET_MAC:
					if(msg.obj != null){
						mac = "" +msg.obj;
					}
					b = msg.getData();
					if(b != null && b.containsKey("MAC")){
						mac = b.getString("MAC");
					}
					if(msg.arg1 > 0){
						data = msg.arg1;
					}else{
						data = 0;
					}
					break;
				// Looks up the device by the lowercase "mac" bundle key, not the "MAC" key that
				// the two cases above use.
				case WHAT_START_ACTIVE_DISCONNECT : 
				    GMDevice gmDevice = devices.get(msg.getData().getString("mac"));
					if(gmDevice != null ){
						gmDevice.startActiveDisconnection();
					}
					break;
				case WHAT_STOP_ACTIVE_DISCONNECT : 
				    GMDevice gmDevices= devices.get(msg.getData().getString("mac"));
					if(gmDevices != null ){
						gmDevices.stopActiveDisconnection();
					}
					break;
				case WHAT_START_SCAN : 
					startScan();
					break;
				default:
					break;
				
			}
			return false;
		}
	});
	/**
	 * Clients send to this messenger through the binder from onBind, and their messages are
	 * delivered to handler.
	 */
	private Messenger messenger = new Messenger(handler);
	
	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}
	
	/**
	 * The scan manager and its callback must exist before the receivers are registered, because
	 * bleReceiver calls into manager. LooperThread is started here so that scan results can be
	 * handed to it. Its getHandler blocks until the thread has created its handler.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.logD("onCreate");
		manager = new DeviceScanManager(MainApplication.getInstance());
		manager.setScanCallBack(callBack);
		bluetoothAdapter = manager.getBluetoothAdapter();
		// These actions drive bleReceiver: adapter state changes restart or stop scanning, and
		// screen events resume scanning when the device wakes.
		IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED); 
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(bleReceiver, filter);
		
		IntentFilter userChangeFilter = new IntentFilter();
		userChangeFilter.addAction("com.brarivia.action.ACTION_GATE_DATA_REFRESH");
		userChangeFilter.addAction(ACTION_USER_CHANGE);
		registerReceiver(userChangeReceiver, userChangeFilter);
		
		
		// Screen events are also delivered to KeepLiveReceiver, which is registered separately and
		// unregistered in onDestroy.
		IntentFilter liveFilter = new IntentFilter();
		liveFilter.addAction(Intent.ACTION_SCREEN_OFF); 
		liveFilter.addAction(Intent.ACTION_SCREEN_ON);
		lr = new KeepLiveReceiver();
		registerReceiver(lr, liveFilter);
		
		if(looperThread == null){
			looperThread = new LooperThread();
		}
		LogUtil.logD("looperThread create");
		looperThread.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logD("START-TIME-BLEScanDeviceService-onStartCommand");
		// The GET_DATA extra also starts a background fetch of the gate list.
		// UUIDUtils.refreshGateData runs even when the fetch throws CsqException.
		if(intent != null && intent.getBooleanExtra("GET_DATA", false)){
			CsqThreadFactory.getExecutorService().execute(new Runnable() {
				
				@Override
				public void run() {
					try{
						GateBiz	gateBiz = (GateBiz) CsqManger.getInstance().get(CsqManger.Type.GATEBIZ);
					    UserBiz userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
					    gateBiz.getGateDeviceFromServer(userBiz.getCurrentCommunityId());
					}catch(CsqException e){
						
					}
					//即使获取失败也刷新一次数据
					UUIDUtils.refreshGateData();
				}
			});
		}
		// Setting data to 0 forces checkAndInitUserCardNo to read the card from the user cache
		// again instead of keeping a stale value.
		data = 0;
		mServiceHandle = new Handler();
		// Reaching this branch means no usable card. The toast shows only when a card string
		// exists: type 3 stays silent, type 2 reports expiry when access_time (seconds) has passed
		// or otherwise the usage limit, and other types report an invalid number if parsing fails
		// or keep the default "no card" text.
		if(!checkAndInitUserCardNo()){
			if(intent != null && intent.getBooleanExtra("GET_DATA", false)){
				mServiceHandle.post(new Runnable() {
					
					@Override
					public void run() {
						UserBiz userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		 		  		User u = userBiz.getCurrentUser();
		 		  		String cardNo = u.getAccess_card();
		 		  		long access_time = u.getAccess_time();
						int access_type = u.getAccess_type();
						int access_number = u.getAccess_number();
		 		  		if(!StringUtil.isNull(cardNo)){
		 		  			String text = "未获取到您的卡号";
		 		  			if(access_type == 3){
		 		  				text = "";
			 		  		}else if(access_type == 2 && (System.currentTimeMillis()/1000 > access_time || access_number < 1)){
			 		  			if(System.currentTimeMillis()/1000 > access_time ){
			 		  				text = "您的卡已经过期";
			 		  			}else{
			 		  				text = "您的通行次数超过限制";
			 		  			}
			 		  		}else{
			 		  			//正常
			 		  			try{
			 		  				Long.parseLong(cardNo);
			 		  			}catch (Exception e) {
			 		  				text = "您的卡号为无效卡号";
								}
			 		  		}
		 		  			if(!StringUtil.isNull(text)){
		 		  			    CsqToast.show(text, BleScanDeviceService.this.getApplicationContext());
		 		  			}
		 		  			
		 		  		}
					}
				});
			}
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}else {
			// Both branches call startForeground with the same id. On API 18 and later,
			// InnerService is also started, and it calls startForeground with that id and then
			// stops itself.
			if (Build.VERSION.SDK_INT < 18) {// 如果版本小于18,只需要显示一个前台服务即可..
				startForeground(GRAY_SERVICE_ID, new Notification());
			} else {// 如果版本大于等于18(andriod4.3)
				Intent innerIntent = new Intent(this, InnerService.class);
				startService(innerIntent);
				startForeground(GRAY_SERVICE_ID, new Notification());
			}
		}
		// Because the PendingIntent uses a fixed request code and FLAG_UPDATE_CURRENT, each start
		// replaces the same alarm rather than adding another one. The alarm fires "com.wake.gray"
		// about every 60 s.
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);  
		Intent alarmIntent = new Intent();  
        alarmIntent.setAction("com.wake.gray");  
        PendingIntent operation = PendingIntent.getBroadcast(  
                this, WAKE_REQUEST_CODE, alarmIntent,  
                PendingIntent.FLAG_UPDATE_CURRENT);  
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,  
                System.currentTimeMillis(), ALARM_INTERVAL, operation);
        // If startScan throws, isScanning is cleared so the flag does not claim a scan that never
        // started.
        try {
			//开始扫描
			startScan();
		} catch (Exception e) {
			isScanning = false;
		}
		return START_STICKY;
	}

	/**
	 * Clears both pending cycle timers first so that a restart never overlaps an earlier cycle.
	 * The scan starts even when advertising is unsupported, because the GATT fallback still needs
	 * it. It then schedules the 3 s stop check and the 30 s staleness check.
	 */
	private void startScan() {
		handler.removeCallbacks(startRunable);
		handler.removeCallbacks(stopRunable);
		if (!manager.isSupportAdvertiser()) {
			sendClientMessage(WHAT_ADVERTISE_NOT_SUPPORT);
		}
		if(!manager.isScaning()){
			LogUtil.logI("start-scan");
			manager.startScan();
		}
		isScanning = true;
		handler.postDelayed(stopRunable, DEFAULT_SCAN_TIME);
		handler.postDelayed(checkRunable, DEFAULT_CHECK_TIME);
	}
	
	private BroadcastReceiver bleReceiver = new BroadcastReceiver(){
		// Makes the screen-on work run only once per screen-on period. It is reset on screen-off.
		// USER_PRESENT does not set it, so a USER_PRESENT that arrives before SCREEN_ON lets both
		// run.
		private boolean isDealWhenScreenOn = false;

		public void onReceive(Context context, Intent intent){
			try {
				LogUtil.logD("START-TIME-bleReceiver-onReceive");
				String action = intent.getAction();
				// The literal strings are the BluetoothAdapter state-change action and extra.
				// Turning the adapter on calls manager.startScan directly, not startScan, so no
				// stop or check timers are scheduled.
				if (action != null&& action.equalsIgnoreCase("android.bluetooth.adapter.action.STATE_CHANGED")) {
					    int state = intent.getExtras().getInt("android.bluetooth.adapter.extra.STATE", -1);
					    if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
								isNear = false;
								manager.stopScan();
					    } else if(state == BluetoothAdapter.STATE_ON){
		      	        manager.startScan();
		            }
				} else if (Intent.ACTION_SCREEN_ON.equalsIgnoreCase(action) || Intent.ACTION_USER_PRESENT.equalsIgnoreCase(action)) {
					if(handler != null){
					// The work is posted to handler so that isDealWhenScreenOn and the scan state
					// are only touched on the main thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if(!isDealWhenScreenOn){
								if(!bluetoothAdapter.isEnabled()){
									LogUtil.logD("蓝牙被关闭");
									manager.stopScan(); // 蓝牙被关闭
									isNear = false;//全局标示位重置 蓝牙相关
									isAdvertising = false;//全局标示位重置 
								}else{
									LogUtil.logD("蓝牙被打开");
									startScan();
								}
								if(Intent.ACTION_SCREEN_ON.equalsIgnoreCase(action)){
									isDealWhenScreenOn = true;
								}
							}
						}
					});
				}
				}else if(Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(action)){
					if(handler != null){
						handler.post(new Runnable() {
							@Override
							public void run() {
								isDealWhenScreenOn = false;
							}
						});
					}
				}
				LogUtil.logD("END-TIME-bleReceiver-onReceive" + action);
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}

	};
	/***用户变换或门禁数据刷新的广播*/
	private BroadcastReceiver userChangeReceiver = new BroadcastReceiver() {
	     @Override
	     public void onReceive(Context context, Intent intent) {
	    	 // A user change clears the cached card and validates it again. With no usable card
	    	 // the service stops, otherwise a fresh scan cycle starts.
	    	 if(ACTION_USER_CHANGE.equals(intent.getAction())){
	    		 data = 0;
	    		 //获取卡号不为空,再继续
	    		 if(!checkAndInitUserCardNo()){
				   	   stopSelf();
				    }else{
	    		      startScan();
				    }
	    	}else if("com.brarivia.action.ACTION_GATE_DATA_REFRESH".equals(intent.getAction())){
	    		//如果网关的数据刷新,通知一次UUIDUtil的数据刷新
	    		UUIDUtils.refreshGateData();
	    	}
	     	}
	} ;
	/***默认门禁设备MAC*/
	private String mac = defaultMac;
	/** 门禁卡号*/
	private long data = 0;
	
	DeviceScanCallBack callBack = new DeviceScanCallBack(){
		@SuppressLint("DefaultLocale")
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scarecord) {
		    // An advertisement is used as an iBeacon only if its uppercased address is in
		    // BEACONMACS and its raw address maps to a door MAC in beacon2deviceRelations. Its
		    // RSSI then goes into that door's window.
		    iBeaconClass.iBeacon ibBeacon = iBeaconClass.fromScanData(device, rssi, scarecord);
		    if(ibBeacon != null){//iBeacon进行的扫描
		    	/** 大写的 ibeacon的地址 */
		    	if(!UUIDUtils.BEACONMACS.contains(ibBeacon.bluetoothAddress.toUpperCase())){
		    		return;
		    	}
		    	LogUtil.logD("--MAC:"+device.getAddress() + " rssi" + rssi);
		    	String deviceMac = UUIDUtils.beacon2deviceRelations.get(device.getAddress());
		    	if(TextUtils.isEmpty(deviceMac)){
		    		return;
		    	}
			    LogUtil.logD("-- rssi" + rssi + "ibeaconMAC:"+device.getAddress() + " deviceMac" + deviceMac);
			    ArrayList<Integer> rssis;
			    // Holds the same monitor as the synchronized calculateAverage, which reads and
			    // also rewrites this same list object on the looper thread.
			    synchronized (BleScanDeviceService.this) {
			    rssis = datas.get(deviceMac);
			    if(rssis == null){
			    	LogUtil.logD("rssis ==null");
			    	rssis = new ArrayList<Integer>(3);
			    }
			    // Sliding window of the three newest readings. Example: [-60,-55,-52] plus -48
			    // becomes [-55,-52,-48].
			    if(rssis.size() < 3){
			    	rssis.add(rssi);
			    }else{
			    	rssis.remove(0);
			    	rssis.add(rssi);
			    }
			    LogUtil.logD("rssis--> " + rssis);
			    datas.put(deviceMac, rssis);//缓存数据
			    }
			    
			    // Uses the per-door threshold from NEAR_LEVELS, or -50 when there is none. A
			    // weaker reading is still stored in the window but does not trigger an evaluation.
			    // Example: threshold -50 and rssi -53 means the reading is stored and the method
			    // returns.
			    Integer nearBy = UUIDUtils.NEAR_LEVELS.get(deviceMac);
			    if(nearBy == null){
			    	nearBy = AVERAGE_NEARBY;
			    }
			    if(rssi < nearBy){
			    	//信号太弱直接丢弃
			    	return;
			    }
			    // Averaging runs on the looper thread so that the scan callback returns quickly.
			    if(looperThread != null){
			    	looperThread.getHandler().post(new CaculateRunnable(deviceMac, rssis));
			    }else{
			    	LogUtil.logI("looperThread---->为空");
			    }
		    }
		    
			// This runs for any advertisement whose uppercased address is a configured door or
			// equals mac, whether or not it was parsed as an iBeacon.
			if(UUIDUtils.MACS.contains(device.getAddress().toUpperCase()) 
					|| (mac != null && mac.equals(device.getAddress().toUpperCase()))){
				hasFoundDevice = true;
				gmDevice = devices.get(device.getAddress());
				if(gmDevice == null){
					// This listener is created once for each new address and drives the GATT
					// fallback, from connection through the card write to disconnection.
					gmDevice = new GMDevice(BleScanDeviceService.this, 0, device,  new DeviceListener() {
						@Override
						public void onSendSuccess(int tag, int value,BluetoothDevice device) {
							LogUtil.logD("发送成功");
						}
						@Override
						public void onKeyValueSendSuccess(int tag, byte[] value,
								BluetoothDevice device) {
							LogUtil.logD("--->发送成功");
						}
						//设备发送通知
						@Override
						public void onGetValue(int tag, String value,
								final BluetoothDevice device) {
							// When the door reports a value, the service disconnects at once and
							// tells the client WHAT_TO_DISCONNECT.
							GMDevice gmDevice = devices.get(device.getAddress());
							gmDevice.disconnectByDevice();
							sendClientMessage(WHAT_TO_DISCONNECT);
							LogUtil.logD("获取值-->" + value +",马上将自动断开");
						}
						@Override
						public void onGetRssi(int tag, int value,
								BluetoothDevice device) {
						}
						@Override
						public void onGetKeyValue(int tag, byte[] value,
								BluetoothDevice device) {
						}
						@Override
						public void onDisconnected(int tag,BluetoothDevice device) {
							   //断开标志清除
							LogUtil.logD("已断开-->name:"+device.getName()+" address:"+device.getAddress());
							// The near and found flags are cleared only when no near device is
							// recorded or the disconnected device is that near device, so a
							// disconnect from another door leaves them unchanged.
							sendClientMessage(WHAT_DISCONNECTED);
							if(device != null && (currentNearDevice == null || currentNearDevice.equalsIgnoreCase(device.getAddress()))){
								isNear = false;
								hasFoundDevice = false;
							}
						}
						@Override
						public void onConnected(int tag, BluetoothDevice device) {
							// On connect it writes the card number, narrowed to int, then
							// vibrates, notifies the client, and disconnects on the main handler
							// after 1000 ms.
							long t = System.currentTimeMillis() -time;
							if(clientMessenger != null){
								try {
									clientMessenger.send(Message.obtain(null,WHAT_DEVICED_CONNECTED));
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}
							LogUtil.logD("已连接-->" + "耗时：" + t);
						    LogUtil.logD("准备发送");
							final GMDevice gmDevice = devices.get(device.getAddress());
							gmDevice.sendToDevice((int)data);
						    if(vibrator ==null){
						    	vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
							}
						    vibrator.vibrate(pattern,-1);
						    sendClientMessage(WHAT_OPEN_DOOR);
					        handler.postDelayed(new Runnable() {
					         @Override
					         public void run() {
					        	 LogUtil.logD("-------延时1s开始执行disconnect准备发送");
					        	 gmDevice.disconnectByDevice();
					         }
					        }, 1000);
						}
						@Override
						public void onConn(int tag, BluetoothDevice device) {
							LogUtil.logD("已连接，开始发现服务 "+"耗时" + (System.currentTimeMillis() - time));
						}
						@Override
						public void onReliableWriteCompleted(BluetoothGatt gatt,
								int status) {
							//这里表明蓝牙相应的设备处于连接不可用的情况
							if(status != 0){  
								changeNearStatusAfterBleEvent(gatt);
								LogUtil.logD("发送失败--->重新开始扫描连接");
							}
						}
						//这里表明蓝牙相应的设备处于连接不可用的情况
						@Override
						public void onError(BluetoothGatt gatt,int status, int newState) {
							LogUtil.logD("onError");
							try {
								devices.remove(gatt.getDevice().getAddress());
							} catch (Exception e) {
								e.printStackTrace();
							}
							sendClientMessage(WHAT_DISCONNECTED);
							if(status == 19){
								handler.postDelayed(new Runnable() {
									public void run() {
										changeNearStatusAfterBleEvent(gatt);
							         }
							        }, 1000);
							}else{//如果蓝牙相应的设备处于连接不可用的情况,如何处理
								changeNearStatusAfterBleEvent(gatt);
							}
						}
					},manager);
				}
				// The timestamp and the WHAT_DEVICE_FOUND report are throttled to one per second
				// for each address, and only for advertisements that are not iBeacons. The
				// timestamp also keeps checkRunable from demoting the device.
				devices.put(device.getAddress(), gmDevice);
				Long lastTime = devicesScanedTimes.get(device.getAddress());
				if((lastTime == null || System.currentTimeMillis() -lastTime > 1000) && ibBeacon == null){
				    devicesScanedTimes.put(device.getAddress(), System.currentTimeMillis());
			    	Bundle b = new Bundle();
			    	// The class loader is set so the receiving side can unmarshal the
			    	// ScanDeviceInfo parcelable.
			    	b.setClassLoader(ScanDeviceInfo.class.getClassLoader());
			    	b.putParcelable("device",new ScanDeviceInfo(device, scarecord, rssi,ibBeacon));
				    sendClientMessage(WHAT_DEVICE_FOUND,b);
				}
			}
		}
	} ;
	/**
	 * Created on the main thread in onStartCommand. calculateAverage, which runs on the looper
	 * thread, posts its toasts through it.
	 */
	private Handler mServiceHandle;
	/**
	 * Refreshed by every checkAndInitUserCardNo call that reaches the user cache. calculateAverage
	 * reads it to choose the toast text.
	 */
	private User currentUser;
	
	/**
	 * A worker thread with its own Looper that receives RSSI evaluation tasks and advertising
	 * cleanup. Callers of getHandler block until run has created the handler.
	 */
	static class LooperThread extends Thread {  
	    private final Object mSync = new Object();  
	      
	    private Handler mHandler;  
	      
	    public void run() {  
	        try {
	        	 Looper.prepare();  
				 // The handler is created and published under mSync, and notifyAll wakes any
				 // getHandler caller waiting for it.
				 synchronized (mSync) {  
	                mHandler = new Handler();  
	  
	                //通知等待者，handler已经创建好了  
	                mSync.notifyAll();  
	            }
	            //开启消息循环  
	            Looper.loop();  
	        } catch (Exception e) {
				e.printStackTrace();
			}
          
    }  
  
    //获取looper线程中的handler对象  
    public Handler getHandler() {  
        synchronized (mSync) {  
            //如果looper线程还未准备好handler，就等待  
            if (mHandler == null) {  
                try {  
                    mSync.wait();  
                } catch (InterruptedException e) {  
                }  
            }  
            return mHandler;  
        }  
    }
    
    /**
     * Posts the quit so that it runs after any message already queued. onDestroy clears the queue
     * before calling this.
     */
    public void exit() {
    	getHandler().post(new Runnable() {  
            @Override  
            public void run() {  
            	Looper.myLooper().quit();
            	LogUtil.logI("looperThread looper quit");
            }  
        });  
	}
	}  
	private LooperThread looperThread;
	private KeepLiveReceiver lr;
	/**
	 * Carries the door MAC and a reference to the shared RSSI list, not a copy. Catching
	 * exceptions here stops one failed evaluation from ending the looper thread.
	 */
	private class CaculateRunnable implements Runnable{
		private String mac;
		private ArrayList<Integer> rssis;
		public CaculateRunnable(String mac, ArrayList<Integer> rssis){
			this.mac = mac;
			this.rssis = rssis;
		}
		@Override
		public void run() {
			try {
				calculateAverage(mac, rssis);
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
		
	}
	/**
	 * The door MAC that calculateAverage last committed to. Disconnect, error and far-away events
	 * reset isNear only for this device or when it is null.
	 */
	private String currentNearDevice;
	/**
	 * Turns the RSSI window into one value and compares it with the door's threshold. Crossing
	 * upward, while not already near, sends the card once. Falling below -55 ends the near state,
	 * or closes an open GATT connection when the phone cannot advertise.
	 */
	protected synchronized void calculateAverage(String string,
			ArrayList<Integer> rssis) {
		// With fewer than three samples, evaluation goes ahead only when the newest reading is
		// stronger than -40. Example: [-45] returns here, while [-35] continues with an average of
		// -35.
		if(rssis == null || (rssis.size() < 3 && rssis.get(rssis.size() -1) < -40)){
            return;
        }
		int aver = 0;
		
		// Example of the integer mean: [-52,-48,-46] sums to -146, and -146/3 truncates toward
		// zero to -48, which counts as near against the default -50.
		if(rssis.size() < 3){
			aver = rssis.get(rssis.size() -1);
		}else if(rssis.get(2) > -40){
			aver = rssis.get(2);
		}else{
		    aver = (rssis.get(0) + rssis.get(1) +rssis.get(2))/3;
		}
		
		Integer nearBy = UUIDUtils.NEAR_LEVELS.get(string);
		if(nearBy == null){
	    	nearBy = AVERAGE_NEARBY;
	    }
		// A reading stronger than -40 is replaced in the shared window by threshold+1, for example
		// -49 for -50, so later averages no longer see the very strong value.
		int nearest = rssis.get(rssis.size() - 1);
		if(nearest > -40){
			rssis.set(rssis.size() - 1, nearBy+1);
		}
		GMDevice gmDevice = devices.get(string);
		if(aver > nearBy && !isNear){
			LogUtil.logI("已经靠近设备-----" + string);
			if(gmDevice == null){
				LogUtil.logI("未找到门禁设备");
				return;
			}
			// Without a valid card, the toast text comes from the cached user: the default is "not
			// bound", and type 2 reports expiry or the usage limit. The service then stops.
			if(!checkAndInitUserCardNo()){
				if(currentUser != null){
					final int access_type = currentUser.getAccess_type();
					final int access_number = currentUser.getAccess_number();
					final long access_time = currentUser.getAccess_time();
					mServiceHandle.post(new Runnable() {
						@Override
						public void run() {
							String text = "您还没有绑定门禁卡";
							if(access_type == 2){
					    		if(System.currentTimeMillis()/1000 > access_time)
					    			text = "您的卡已经过期";
					    		else
					    			text = "您的通行次数超过限制";
					    	}
							CsqToast.show(text, BleScanDeviceService.this.getApplicationContext());
						}
					});
				}
				stopSelf();
				return;
			}
			// The class lock is the same one sendAdvertise uses. Checking isNear again inside it
			// lets only one evaluation commit to a door.
			synchronized(BleScanDeviceService.class){
			if(!isNear){
			isNear = true;
			/**记录设备,防止广播到了另一个设备*/ 
			if(currentNearDevice == null ||(currentNearDevice != null && string!=null && !string.equalsIgnoreCase(currentNearDevice))) {
				currentNearDevice = string;
				this.gmDevice = gmDevice;
			}
			// If sendAdvertise returns true, it has handled this send, so the method stops here.
			// When it returns false, the code writes directly over an existing connection or
			// starts a connection whose onConnected callback writes the card.
			if(sendAdvertise(gmDevice)){
				return ;
			}
			sendClientMessage(WHAT_NEAR_DEVICE);
			if(gmDevice.isConnected()){//已经连接上的话,直接发送
				gmDevice.sendToDevice((int)data);
				sendClientMessage(WHAT_OPEN_DOOR);
			}else{
				time = System.currentTimeMillis();
				if(gmDevice != null){
					gmDevice.connect();
					sendClientMessage(WHAT_TO_CONNECT_DEVICE);
				}
			}
			}
			 }
		}
		// The fixed -55 threshold applies regardless of the per-door level, so readings between
		// -55 and the near threshold change nothing.
		if (aver < AVERAGE_FARAWAY && gmDevice != null) {
			if (manager.isSupportAdvertiser()) {
				if (currentNearDevice == null
						|| currentNearDevice.equalsIgnoreCase(string)) {
					isNear = false;
					LogUtil.logD("已经远离-----" + string);
				}
			} else if (gmDevice.isConnected()) {
				try {
					gmDevice.disconnect();
				} catch (Exception e) {
				}
			}
		}
	}
	
	private AdvertiseCallback advertiseCallback, cleanCacheDataAdvertiseCallback;
	private AdvertiseSettings advertiseSettings;   
	
	@TargetApi(21)
	private AdvertiseCallback getAdvertiseCallBack() {
		if (advertiseCallback == null) {
			advertiseCallback = new AdvertiseCallback() {
				public void onStartSuccess(AdvertiseSettings SettingsInEffect) {
					super.onStartSuccess(SettingsInEffect);
					if (vibrator == null) {
						vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					}
					vibrator.vibrate(pattern, -1);
					if (SettingsInEffect != null) {
						LogUtil.logD("onStartSuccess TxPowerLv="
								+ SettingsInEffect.getTxPowerLevel() + " mode="
								+ SettingsInEffect.getMode() + " timeout="
								+ SettingsInEffect.getTimeout());
					} else {
						LogUtil.logD("onStartSuccess, settingInEffect is null");
					}
					//发送消息
					sendClientMessage(WHAT_ADVERTISE_SEND_SUCCESS);
					// After a successful start, the looper queue is cleared, which also drops
					// pending RSSI evaluations, and cleanup runs after 1600 ms. The main handler
					// is used if there is no looper thread, and cleanup runs immediately if
					// neither exists.
					final long stopFlag = System.currentTimeMillis()/1000;
					if(looperThread != null){
						LogUtil.logI("looper thread 准备发送延时关闭--stopflag-" + stopFlag);
						looperThread.getHandler().removeCallbacksAndMessages(null);
						looperThread.getHandler().postDelayed(new Runnable() {
						        public void run() {
						        	LogUtil.logI("延时关闭开始--stopflag-" + stopFlag);
						            afterSacn(true);
						            LogUtil.logI("延时关闭结束--stopflag-" + stopFlag);
						        }
				         }, 1400+200);
					}else{
						if(handler != null){
							LogUtil.logI("handler 准备发送延时关闭--stopflag-" + stopFlag);
							handler.postDelayed(new Runnable() {
					        public void run() {
					            afterSacn(true);
					        }
							 }, 1400+200);
						}else{
							//结束广播 
							LogUtil.logI("无延时对象  实时关闭--stopflag-" + stopFlag);
							afterSacn(true);
						}
					}
				}

				// Oversized data, too many advertisers and an unsupported feature all mark the
				// device as unable to advertise. Oversized data cleans up at once and tells the
				// client nothing. Every other code vibrates for 1 s, sends the failure text
				// ("unknown" for codes not listed) and cleans up after 600 ms.
				public void onStartFailure(int errorCode) {
					super.onStartFailure(errorCode);
					LogUtil.logI("onStartFailure errorCode" + errorCode);
					String msg = "unknown";
					if (vibrator == null) {
						vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					}
					if (errorCode == ADVERTISE_FAILED_DATA_TOO_LARGE) {
						LogUtil.logD("Failed to start advertising as the advertise data to be broadcasted is larger than 31 bytes.");
						setUnsupportConfig();
						afterSacn(false);
					} else if (errorCode == ADVERTISE_FAILED_TOO_MANY_ADVERTISERS) {
						setUnsupportConfig();
						msg = "Failed to start advertising because no advertising instance is available.";
						LogUtil.logI("Failed to start advertising because no advertising instance is available.");
					} else if (errorCode == ADVERTISE_FAILED_ALREADY_STARTED) {
						msg = "Failed to start advertising as the advertising is already started";
						LogUtil.logI("Failed to start advertising as the advertising is already started");
					} else if (errorCode == ADVERTISE_FAILED_INTERNAL_ERROR) {
						msg = "Operation failed due to an internal error";
						LogUtil.logI("Operation failed due to an internal error");
					} else if (errorCode == ADVERTISE_FAILED_FEATURE_UNSUPPORTED) {
						msg = "This feature is not supported on this platform";
						setUnsupportConfig();
						LogUtil.logI("This feature is not supported on this platform");
					}

					if (errorCode != ADVERTISE_FAILED_DATA_TOO_LARGE) {
						vibrator.vibrate(1000);
						sendClientMessage(WHAT_ADVERTISE_SEND_FAILER, msg);
						looperThread.getHandler().postDelayed(new Runnable() {
						        public void run() {
						            afterSacn(false);
						        }
				         }, 600);
					}
				}
			};
		}
		return advertiseCallback;
	}
	
	//设置不支持advertiser
	private void setUnsupportConfig() {
		// commit writes synchronously, so the flag is already on disk when the next class load
		// reads it. Nothing in this class sets it back to false.
		UNSUPPORT = true;
		SharedPrefUtil.getSharedPrefe("IS_Peripheral_SUPPORT").edit().putBoolean("UNSUPPORT", true).commit();
	}
	@TargetApi(21)
	private void afterSacn(boolean isSuccess) {
		LogUtil.logD("after-scan---thread" + Thread.currentThread().getId());
		try {
			manager.getAdvertiser().stopAdvertising(advertiseCallback);
			LogUtil.logI("after-scan---停止广播:stopAdvertising 完毕");
			manager.cleanAdvertiser();
			if (cleanCacheDataAdvertiseCallback == null) {
				cleanCacheDataAdvertiseCallback = new AdvertiseCallback() {
				};
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		try {// stopAdvertising之后,立即用空数据start和stop一次
			// Failures in this empty start and stop are swallowed without logging.
			manager.getAdvertiser().startAdvertising(getAdvertiseSettrings(),
					getRespAdvertiseData(gmDevice),
					cleanCacheDataAdvertiseCallback);
			manager.getAdvertiser().stopAdvertising(
					cleanCacheDataAdvertiseCallback);
		} catch (Exception e) {
		}

		sendClientMessage(WHAT_ADVERTISE_STOPED);
		// With no looper thread, as after onDestroy, the flags are cleared at once. Otherwise they
		// are cleared 1400 ms after a success or at once after a failure. Adding the 1600 ms delay
		// from onStartSuccess, the next advertisement can start about 3000 ms after the last one
		// began.
		if (looperThread == null) {
			LogUtil.logD("after-scan---handler-被清空 清空标志位");
			isAdvertising = false;
			isNear = false;
		} else {
			looperThread.getHandler().postDelayed(new Runnable() {
				public void run() {
					LogUtil.logD("after-scan---" + isAdvertising + "---"
							+ isNear);
					if (looperThread != null) {
						looperThread.getHandler().removeCallbacksAndMessages(
								null);
					}
					isAdvertising = false;
					isNear = false;
					LogUtil.logI("标志位清除完毕after-scan---" + isAdvertising + "---"
							+ isNear);
				}
			}, isSuccess ? 1400 : 0);
		}
	}
	
	@TargetApi(21)
	private AdvertiseSettings getAdvertiseSettrings(){
		if(advertiseSettings==null){
			advertiseSettings = createAdvSettings(false, 300);
		}
		return advertiseSettings;
	}
	/***根据 准备发送的设备设置内容*/
	@TargetApi(21)
	private AdvertiseData getAdvertiseData(final GMDevice gmDevice){
		byte[] adverdata = EncryptUtil.encrypt((int)data, gmDevice);
		String data = EncryptUtil.bytes2HexString(adverdata);
		LogUtil.logD("数据---"+data);
		AdvertiseData data2 = new AdvertiseData.Builder()
        .addServiceData(ParcelUuid.fromString("23d112e6-9d69-40af-8b75-88cf6292979b"), adverdata)
        .setIncludeDeviceName(false)
        .setIncludeTxPowerLevel(false).build();
        return data2;
	}
	/***扫描响应的广播内容*/
	@TargetApi(21)
	private AdvertiseData getRespAdvertiseData(final GMDevice gmDevice){
		AdvertiseData data2 = new AdvertiseData.Builder()
				 .setIncludeTxPowerLevel(false).setIncludeDeviceName(false).build();
		return data2;
	}
	@TargetApi(21)
	private boolean sendAdvertise(GMDevice gmDevice){
		if (manager.isSupportAdvertiser() && !UNSUPPORT) {
			if(gmDevice== null){
				sendClientMessage(WHAT_NO_DEVICE);
				return true;
	        }
			LogUtil.logD("sendAdvertise 进来了---+isAdvertising="+isAdvertising+" mac="+ gmDevice.getBluetoothDevice().getAddress());
			if(!isAdvertising ){
				synchronized (BleScanDeviceService.class) {
					if (!isAdvertising) {
						isAdvertising = true;
						LogUtil.logI("start advertising");
						sendClientMessage(WHAT_ADVERTISE_START);
						manager.getAdvertiser().startAdvertising(getAdvertiseSettrings(), getAdvertiseData(gmDevice), getRespAdvertiseData(gmDevice),
								getAdvertiseCallBack());
					}
				}
			}
			sendClientMessage(WHAT_ADVERTISE_SUPPORT);
			return true;
		} else {
			sendClientMessage(WHAT_ADVERTISE_NOT_SUPPORT);
			LogUtil.logD("-------不支持作为外围设备");
		}
		return false;
	}
	
	@TargetApi(21)
	private AdvertiseSettings createAdvSettings(boolean connectable, int timeoutMillis) { // 创建AdvertiseSettings
		AdvertiseSettings mAdvertiseSettings = null;
		AdvertiseSettings.Builder mSettingsbuilder = new AdvertiseSettings.Builder();
		mSettingsbuilder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
		mSettingsbuilder.setConnectable(connectable);
		mSettingsbuilder.setTimeout(timeoutMillis);
		mSettingsbuilder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
		mAdvertiseSettings = mSettingsbuilder.build();
		return mAdvertiseSettings;
	}

	/**
	 * Each receiver is unregistered in its own try so that one failure does not skip the others.
	 * The order that follows drops the client, stops scanning, clears both queues, stops
	 * advertising and then quits the looper. Setting looperThread to null makes any later
	 * afterSacn clear the flags at once.
	 */
	public void onDestroy() {
		super.onDestroy();
		if(bleReceiver != null){
			try {
				unregisterReceiver(bleReceiver);
			} catch (Exception e) {
			}
		}
		try {
			unregisterReceiver(userChangeReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(lr);
		} catch (Exception e) {
		}
		clientMessenger =null;
		handler.removeCallbacksAndMessages(null);
		manager.stopScan();
		looperThread.getHandler().removeCallbacksAndMessages(null);
		try {
			if (isAdvertising) {
				isAdvertising = false;
			}
			manager.getAdvertiser().stopAdvertising(advertiseCallback);
			LogUtil.logD("onDestory -- 停止广播");
		} catch (Exception ignore) {
			LogUtil.logE("onDestory -- 停止广播" + ignore.getMessage());
		}

	    looperThread.exit();
		LogUtil.logD("looperThread exit");
		looperThread = null;
		LogUtil.logD("looperThread destory");
	}
	
	//给客户端service发消息
	private void sendClientMessage(int what) {
		// On RemoteException the client reference is dropped, and further notifications are
		// skipped until a new WHAT_SERVICE_CONNETED arrives.
		if (clientMessenger != null) {
			try {
				clientMessenger.send(Message.obtain(null, what));
			} catch (RemoteException e) {
				e.printStackTrace();
				if(clientMessenger != null){
					clientMessenger = null;
				}
			}
		}
	}
	/**
	 * Used to send the advertising failure text along with WHAT_ADVERTISE_SEND_FAILER.
	 */
	private void sendClientMessage(int what, Object obj) {
		if (clientMessenger != null) {
			try {
				clientMessenger.send(Message.obtain(null, what, obj));
			} catch (RemoteException e) {
				e.printStackTrace();
				if(clientMessenger != null){
					clientMessenger = null;
				}
			}
		}
	}
	
	//给客户端service发消息
		private void sendClientMessage(int what, Bundle b) {
			// Same behaviour as the other overloads, except that it attaches a bundle and does not
			// print the exception.
			if (clientMessenger != null) {
				try {
					Message m = Message.obtain(null, what);
					m.setData(b);
					clientMessenger.send(m);
				} catch (RemoteException e) {
					if(clientMessenger != null){
						clientMessenger = null;
					}
				}
			}
		}
		/**
		 * 当已经确定蓝牙相应的设备处于连接不可用的情况时,重置靠近状态
		 * @param gatt 出现问题的设备所属gatt
		 */
		@TargetApi(18)
		private void changeNearStatusAfterBleEvent(BluetoothGatt gatt){
			// Clears isNear only when no near device is recorded or the failing device is that
			// near device, so errors from other doors do not release the current one.
			LogUtil.logD("changeNearStatusAfterBleEventgatt == null:" + (gatt == null) + gatt.getDevice().getAddress());
			if(gatt != null && gatt.getDevice()!=null){
				String address = gatt.getDevice().getAddress();
				if(currentNearDevice == null || (currentNearDevice.equalsIgnoreCase(address))){
					isNear = false;
				}
			}
		}
		
		/**
		 * Started from onStartCommand on API 18 and later. It puts itself in the foreground with
		 * the shared id and an empty notification, then stops itself at once.
		 */
		public static class InnerService extends Service{

			@Override
			public int onStartCommand(Intent intent, int flags, int startId) {
				startForeground(GRAY_SERVICE_ID, new Notification());
				stopSelf();
				return super.onStartCommand(intent, flags, startId);
			}

			@Override
			public IBinder onBind(Intent intent) {
				return null;
			}
			
		}
		/**
		 * Returns true at once when a card is cached. Otherwise it loads the stored user, which
		 * must have a mobile number. It rejects type 3, and type 2 when access_time (seconds) has
		 * passed or access_number < 1, then parses the card into data. Example: type 1 with card
		 * "12345" sets data=12345 and returns true. A card of "0" returns true but leaves data at
		 * 0, so the next call loads the user again.
		 */
		private boolean checkAndInitUserCardNo(){
			if(data != 0){
				return true;
			}
			String userId = SharedPrefUtil.getUserID();
	  		//获取用户缓存
	  		UserDao user = (UserDao) CsqManger.getInstance().get(CsqManger.Type.USERDAO);
	  		currentUser = user.getUserById(userId);
	  		if(currentUser != null && !StringUtil.isNull(currentUser.getMobile())){
	  			String cardNo = currentUser.getAccess_card();
				long access_time = currentUser.getAccess_time();
				int access_type = currentUser.getAccess_type();
				int access_number = currentUser.getAccess_number();
				//停用、过期或通行次数用完
				if(access_type == 3 || (access_type == 2 && 
						(System.currentTimeMillis()/1000 > access_time || access_number < 1))){
					return false;
				}
				if(!StringUtil.isNull(cardNo)){
					try {
						data = Long.parseLong(cardNo);
						return true;
					} catch (Exception e) {
					}
				}
	  		}
	  		return false;
		}

}
