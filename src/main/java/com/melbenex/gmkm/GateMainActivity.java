/*
 * Lists BLE devices found by BleScanDeviceService and lets the user set a target MAC and data
 * value, connect, open or close the door, and start or stop advertising, all by sending Messenger
 * messages to that service. onCreate builds the header views, loads the saved MAC and data from
 * the "temp-data" preferences, registers a permission-guarded receiver, then starts and binds the
 * service. Once bound, the service connection sends the saved values along with clientMessenger,
 * and the service's replies arrive on the handler, which updates the list and the button states.
 * Commands go out only while serverMessenger is set, and finish() writes the MAC and data back to
 * preferences.
 */
package com.melbenex.gmkm;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivia.owner.MainApplication;
import com.guomao.cwtc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/*
 * 主界面 用来显示设备扫描的列表
 */
public class GateMainActivity extends ListActivity {

	// 控制台广播的权限，只有本应用持有
	public static final String PERMISSION_GATE_CONSOLE = "com.guomao.cwtc.permission.GATE_CONSOLE";

	// 主动断开关启动成功
	public static final String ACTION_START_ACTIVE_DISCONNECT_SUCCESS = "com.gmkm.action"
			+ "ACTION_START_ACTIVE_DISCONNECT_SUCCESS";
	// 主动断开关启动失败
	public static final String ACTION_START_ACTIVE_DISCONNECT_FAILER = "com.gmkm.action"
			+ "ACTION_START_ACTIVE_DISCONNECT_FAILER";
	// 主动断开关关闭成功
	public static final String ACTION_STOP_ACTIVE_DISCONNECT_SUCCESS = "com.gmkm.action"
			+ "ACTION_STOP_ACTIVE_DISCONNECT_SUCCESS";
	// 主动断开关关闭失败
	public static final String ACTION_STOP_ACTIVE_DISCONNECT_FAILER = "com.gmkm.action"
			+ "ACTION_STOP_ACTIVE_DISCONNECT_FAILER";

	/**
	 * The reset button copies these defaults into the input fields and the local fields below.
	 */
	private static final int defaultMinor = 7;
	private static final int defaultMajor = 10;
	private static final String defaultUUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";

	List<BluetoothDevice> devicelist = new ArrayList<BluetoothDevice>();
	private LeDeviceListAdapter mLeDeviceListAdapter;
	private BluetoothAdapter bluetoothAdapter;
	private boolean isScanning = false;
	// 蓝牙的扫描
	private DeviceScanManager manager;
	private GMDevice gmDevice;

	private boolean hasFoundDevice = false;
	private TextView tvClear;
	private TextView tvSet;
	private TextView tvReset;
	private EditText etMac;
	private EditText etMajor;
	private EditText etMinor;
	private EditText etData;
	private EditText etUUID;
	private TextView tvConnect;
	private TextView tvOpen;
	private TextView tvClose;

	private String mac;
	private int major;
	private int minor;
	private String uuid;

	private View llAdvertile;

	private TextView tvStopAdvertile;

	private TextView tvAdvertile;
	/**
	 * Besides being a reset default, its length of 17 sets the set-button rule: accepted MACs are
	 * 17 characters with colons or 12 characters without.
	 */
	private static final String defaultMac = "98:7B:F3:69:82:40";

	private long time = -1L;

	/**
	 * Receives the service's replies through clientMessenger; it is created during activity
	 * construction on the main thread, so each case updates views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case BleScanDeviceService.WHAT_DEVICE_FOUND:
				if (msg.getData() != null) {
					Bundle bundle = msg.getData();
					// The class loader must be set before getParcelable, or the bundle cannot
					// unmarshal the app's own ScanDeviceInfo type.
					bundle.setClassLoader(ScanDeviceInfo.class.getClassLoader());
					ScanDeviceInfo scanDeviceInfo = bundle
							.getParcelable("device");
					mLeDeviceListAdapter.addDevice(scanDeviceInfo);
					mLeDeviceListAdapter.notifyDataSetChanged();
				}
				break;
			case BleScanDeviceService.WHAT_NO_DEVICE:
				Toast.makeText(GateMainActivity.this, "未发现设备", Toast.LENGTH_SHORT)
						.show();
				break;
			case BleScanDeviceService.WHAT_DEVICED_CONNECTED:
				// isCon decides which command the connect button sends next.
				isCon = true;
				tvConnect.setText("已连接");
				tvConnect.setBackgroundColor(getResources().getColor(
						android.R.color.holo_green_light));
				break;
			case BleScanDeviceService.WHAT_DISCONNECTED:
				isCon = false;
				tvConnect.setText("已断开");
				tvConnect.setBackgroundColor(getResources().getColor(
						android.R.color.darker_gray));
				break;
			case BleScanDeviceService.WHAT_ADVERTISE_SEND_FAILER:
				// Concatenating with "" turns any obj into text, so a null reason shows as "null"
				// instead of throwing.
				Toast.makeText(GateMainActivity.this, "" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			// These two cases let the service override the API-level visibility chosen in
			// initView.
			case BleScanDeviceService.WHAT_ADVERTISE_NOT_SUPPORT:
				if (llAdvertile != null)
					llAdvertile.setVisibility(View.GONE);
				break;
			case BleScanDeviceService.WHAT_ADVERTISE_SUPPORT:
				if (llAdvertile != null)
					llAdvertile.setVisibility(View.VISIBLE);
				break;
			case BleScanDeviceService.WHAT_ADVERTISE_START:
				tvAdvertile.setText("正在广播");
				tvAdvertile.setBackgroundColor(getResources().getColor(
						android.R.color.darker_gray));
				tvStopAdvertile.setBackgroundColor(getResources().getColor(
						android.R.color.holo_green_light));
				break;
			case BleScanDeviceService.WHAT_ADVERTISE_STOPED:
				tvAdvertile.setText("发送广播");
				tvAdvertile.setBackgroundColor(getResources().getColor(
						android.R.color.holo_green_light));
				tvStopAdvertile.setBackgroundColor(getResources().getColor(
						android.R.color.darker_gray));
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Sent as replyTo in the first message after binding, so the service knows where to post its
	 * replies.
	 */
	private Messenger clientMessenger = new Messenger(handler);

	private Messenger serverMessenger;
	/**
	 * True between onServiceConnected and onServiceDisconnected; the click handlers check it
	 * together with serverMessenger.
	 */
	boolean isBinde = false;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		registReceiver();
		mLeDeviceListAdapter = new LeDeviceListAdapter(this);
		setListAdapter(mLeDeviceListAdapter);

		Intent intent = new Intent(GateMainActivity.this,
				BleScanDeviceService.class);
		// 服务未运行时启动
		if (!MainApplication.getInstance().isServiceWork(this,
				BleScanDeviceService.class.getName())) {
			// The service is started as well as bound, so the unbind in onDestroy does not stop
			// it; a bound-only service ends when its last client unbinds.
			startService(intent);
		}
		bindService(intent, conn, BIND_AUTO_CREATE);
		// android 5.0及以上同时启动 MyJobService
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Intent jobIntent = new Intent(this, MyJobService.class);
			// MyJobService is started only on API 21 and above.
			startService(jobIntent);
		}
	};

	BroadcastReceiver receiver;

	LocalBroadcastManager broadcastManager;

	private BroadcastReceiver myChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String msg = intent.getStringExtra("msg");
			// Forwards the request to the service as what 20 for start or 21 for stop, with the
			// MAC in the bundle; an empty MAC drops the request.
			if (ACTION_START_OR_STOP_ACTIVE_DISCONNECT.equals(action)) {
				boolean isStart = intent.getBooleanExtra("IS_START", false);
				String mac = intent.getStringExtra("MAC");
				if (!TextUtils.isEmpty(mac)) {
					Message msgm = Message.obtain();
					msgm.what = isStart ? 20: 21;
					Bundle bundle = new Bundle();
					bundle.putString("mac", mac);
					msgm.setData(bundle);
					try {
						// Any exception from this send is printed and dropped, so a request that
						// arrives before binding has no effect.
						serverMessenger.send(msgm);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (ACTION_START_ACTIVE_DISCONNECT_FAILER.equals(action)) {
				// 主动断开关启动失败
				Toast.makeText(context, "主动断开开启失败，请重试-->" + msg, Toast.LENGTH_LONG)
						.show();
			} else if (ACTION_START_ACTIVE_DISCONNECT_SUCCESS.equals(action)) {
				Toast.makeText(context, "主动断开开启成功-->" + msg, Toast.LENGTH_LONG)
						.show();
			} else if (ACTION_STOP_ACTIVE_DISCONNECT_FAILER.equals(action)) {
				Toast.makeText(context, "主动断开关闭失败，请重试-->" + msg, Toast.LENGTH_LONG)
						.show();
			} else if (ACTION_STOP_ACTIVE_DISCONNECT_SUCCESS.equals(action)) {
				Toast.makeText(context, "主动断开关闭成功-->" + msg, Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	/**
	 * 主动断开关是否开启的广播Action
	 */
	public final static String ACTION_START_OR_STOP_ACTIVE_DISCONNECT = "com.gmkm"
			+ ".actionACTION_START_OR_STOP_ACTIVE_DISCONNECT";

	private void registReceiver() {
		IntentFilter filter = new IntentFilter(
				ACTION_START_OR_STOP_ACTIVE_DISCONNECT);
		filter.addAction(ACTION_START_ACTIVE_DISCONNECT_FAILER);
		filter.addAction(ACTION_START_ACTIVE_DISCONNECT_SUCCESS);
		filter.addAction(ACTION_STOP_ACTIVE_DISCONNECT_SUCCESS);
		filter.addAction(ACTION_STOP_ACTIVE_DISCONNECT_FAILER);
		// Only senders holding PERMISSION_GATE_CONSOLE can reach this receiver; the null handler
		// makes onReceive run on the main thread.
		registerReceiver(myChangeReceiver, filter, PERMISSION_GATE_CONSOLE, null);
	}

	private void unRegistReceiver() {
		unregisterReceiver(myChangeReceiver);
	}

	private void initData() {
		SharedPreferences sp = getSharedPreferences("temp-data",
				Context.MODE_PRIVATE);
		mac = getSharedPreferences("temp-data", Context.MODE_PRIVATE)
				.getString("MAC", null);
		// -1 marks "nothing saved"; it stays in data and is sent as arg1 when the service
		// connects.
		data = sp.getInt("DATA", -1);
		// initView runs before initData, so the fields exist and the saved values fill them.
		if (data != -1 && etData != null) {
			etData.setText(data + "");
		}
		if (mac != null && etMac != null) {
			etMac.setText(mac);
		}
	}

	private int data;

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Android calls this only when the service's process dies, not on unbind; clearing
			// serverMessenger makes the click handlers skip their sends.
			isBinde = false;
			serverMessenger = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Message msg = Message.obtain();
			// serverMessenger is assigned before the send, so the click handlers can use it as
			// soon as the binding completes.
			serverMessenger = new Messenger(service);
			isBinde = true;
			msg.replyTo = clientMessenger;
			msg.what = BleScanDeviceService.WHAT_SERVICE_CONNETED;
			try {
				Bundle b = new Bundle();
				// The MAC may be null and data may be -1 when nothing was saved earlier.
				b.putString("MAC", mac);
				msg.arg1 = data;
				msg.setData(b);
				serverMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	private HashMap<String, ArrayList<Integer>> datas = new HashMap<String, ArrayList<Integer>>();

	private boolean isNear = false;

	private void initView() {
		View headerView = View.inflate(this, R.layout.list_header, null);
		tvClear = (TextView) headerView.findViewById(R.id.tvClear);
		tvSet = (TextView) headerView.findViewById(R.id.tvSet);
		tvReset = (TextView) headerView.findViewById(R.id.tvReset);
		tvConnect = (TextView) headerView.findViewById(R.id.tvConect);
		tvOpen = (TextView) headerView.findViewById(R.id.tvOpen);
		tvClose = (TextView) headerView.findViewById(R.id.tvClose);
		etMac = (EditText) headerView.findViewById(R.id.etMac);
		etMajor = (EditText) headerView.findViewById(R.id.etMarjor);
		etMinor = (EditText) headerView.findViewById(R.id.etMinor);
		etData = (EditText) headerView.findViewById(R.id.etData);
		etUUID = (EditText) headerView.findViewById(R.id.etUUID);
		tvAdvertile = (TextView) headerView.findViewById(R.id.tvAdvertise);
		llAdvertile = headerView.findViewById(R.id.llAdvertise);
		tvStopAdvertile = (TextView) headerView
				.findViewById(R.id.tvStopAdvertise);
		// Advertising controls start visible only on API 21 and above; a later support message
		// from the service can still hide or show them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			llAdvertile.setVisibility(View.VISIBLE);
			tvAdvertile.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isBinde && serverMessenger != null) {
						try {
							Message msg = Message.obtain();
							msg.what = BleScanDeviceService.WHAT_START_ADVERTISE;
							serverMessenger.send(msg);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			});
			tvStopAdvertile.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isBinde && serverMessenger != null) {
						try {
							Message msg = Message.obtain();
							msg.what = BleScanDeviceService.WHAT_STOP_ADVERTISE;
							serverMessenger.send(msg);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else {
			llAdvertile.setVisibility(View.GONE);
		}

		tvClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears the MAC, major, minor and data fields and the local values, then sends
				// WHAT_SET_MAC with an empty MAC and arg1 -1; etUUID and the data field are left
				// unchanged.
				etMac.getText().clear();
				etMajor.getText().clear();
				etMinor.getText().clear();
				etData.getText().clear();

				mac = "";
				major = minor = 0;
				uuid = "";
				// Without a bound service, only the screen and local values are cleared.
				if (serverMessenger == null)
					return;
				try {
					Message msg = Message.obtain();
					msg.what = BleScanDeviceService.WHAT_SET_MAC;
					Bundle b = new Bundle();
					b.putString("MAC", "");
					msg.arg1 = -1;
					msg.setData(b);
					serverMessenger.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			}
		});
		tvReset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset only fills the fields and the local values; nothing reaches the service
				// until the set button is pressed.
				etMac.setText(defaultMac);
				etMinor.setText(defaultMinor + "");
				etMajor.setText(defaultMajor + "");
				etUUID.setText(defaultUUID);
				mac = defaultMac;
				minor = defaultMinor;
				major = defaultMajor;
				uuid = defaultUUID;
			}
		});
		tvSet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String dataStr = etData.getText().toString().trim();
				String macStr = etMac.getText().toString().trim();
				int data;
				if (TextUtils.isEmpty(macStr)) {
					Toast.makeText(GateMainActivity.this, "mac地址不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				} else if ((macStr.length() != defaultMac.length() || !macStr
						.contains(":"))
						&& (macStr.length() != defaultMac.length() - 5 || macStr
								.contains(":"))) {
					Toast.makeText(GateMainActivity.this, "无效的mac地址",
							Toast.LENGTH_SHORT).show();
					return;
				}
				macStr = macStr.toUpperCase();
				// 不带冒号时自动补全冒号
				if (macStr.length() != defaultMac.length()) {
					macStr = new StringBuilder().append(macStr.substring(0, 2))
							.append(":").append(macStr.substring(2, 4))
							.append(":").append(macStr.substring(4, 6))
							.append(":").append(macStr.substring(6, 8))
							.append(":").append(macStr.substring(8, 10))
							.append(":").append(macStr.substring(10, 12))
							.toString();
				}
				// A minus sign fails this check. An empty string passes it but makes parseInt
				// throw, and so does "3000000000", which is outside the int range; both end in the
				// "int" toast.
				if (!TextUtils.isDigitsOnly(dataStr)) {
					Toast.makeText(GateMainActivity.this, "data只能为数字",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					try {
						data = Integer.parseInt(dataStr);
					} catch (NumberFormatException e) {
						Toast.makeText(GateMainActivity.this, "data只能为int值",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Without a bound service, set does nothing, and the local mac and data keep their
				// old values.
				if (serverMessenger == null)
					return;
				try {
					Message msg = Message.obtain(null, BleScanDeviceService.WHAT_SET_MAC);
					msg.arg1 = data;
					Bundle b = new Bundle();
					b.putString("MAC", macStr);
					msg.setData(b);
					serverMessenger.send(msg);
					// The local values are updated only after a successful send, so finish() saves
					// what was last sent.
					GateMainActivity.this.data = data;
					GateMainActivity.this.mac = macStr;
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
		tvConnect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isBinde && serverMessenger != null) {
					Message msg;
					try {
						// Sends what 8 while connected and 5 otherwise; isCon follows the
						// handler's connected and disconnected messages.
						msg = Message.obtain(null, isCon ? 8 : 5);
						serverMessenger.send(msg);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		});
		tvOpen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isBinde && serverMessenger != null) {
					Message msg;
					try {
						msg = Message.obtain(null, BleScanDeviceService.WHAT_OPEN_DOOR);
						serverMessenger.send(msg);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		});
		tvClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isBinde && serverMessenger != null) {
					Message msg;
					try {
						msg = Message.obtain(null, BleScanDeviceService.WHAT_CLOSE_DOOR);
						serverMessenger.send(msg);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// initView runs before setListAdapter in onCreate, so the header is added before the
		// adapter, which older ListView versions require.
		getListView().addHeaderView(headerView);
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		if (isBinde && serverMessenger != null) {
			try {
				// Leaving the foreground asks the service to start scanning, which only works
				// while the service is bound.
				Message message = Message.obtain(null, BleScanDeviceService.WHAT_START_SCAN);
				serverMessenger.send(message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	private ConcurrentHashMap<String, GMDevice> devices = new ConcurrentHashMap<String, GMDevice>();
	private ConcurrentHashMap<String, Long> devicesScanedTimes = new ConcurrentHashMap<String, Long>();
	public static final int AVERAGE_NEARBY = -60;
	public static final int AVERAGE_FARAWAY = -70;

	/**
	 * Removing pending messages keeps late service replies from touching views after destroy;
	 * unbinding does not stop the started service.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		if (conn != null) {
			unbindService(conn);
		}
		unregisterReceiver(myChangeReceiver);
	};

	/**
	 * Runs when the activity finishes itself, for example on Back, but not when the system
	 * destroys it. Nothing is saved while mac is null.
	 */
	public void finish() {
		if (mac != null) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"temp-data", MODE_PRIVATE);
			sharedPreferences.edit().putString("MAC", mac).commit();
			// The MAC is committed first. If the data field does not parse, for example after the
			// clear button, DATA keeps its old saved value while the new MAC is still saved.
			try {
				sharedPreferences.edit()
						.putInt("DATA", Integer.parseInt(etData.getText()
								.toString())).commit();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		super.finish();
	};

	private boolean isCon = false;
	public static final String ACTION_FARAWAY = "com.melbenex.action_ACTION_FARAWAY";
	// 设备进入感应区
	public static final String ACTION_NEARBY = "com.melbenex.action_ACTION_NEARBY";

}
