/*
 * Hosts the app's main tabbed screen, where checking a radio button in the bottom group swaps a
 * new fragment into the shared container through show(). Background work runs as CsqRunnable
 * operation codes: doInBackground fetches data off the UI thread and handleResult acts on it,
 * covering the version check, token refresh and showing the home and personal fragments. On
 * startup it registers for Umeng push and binds the device to the current user. It also reacts to
 * local address-change broadcasts, sends the back key to the shown fragment before the
 * double-press exit, and on resume starts the Bluetooth door-key service when the user's access
 * card is usable.
 */
package com.brarivia.owner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivia.biz.GateBiz;
import com.brarivia.biz.UserBiz;
import com.brarivia.biz.VersionBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.location.LocationGetter;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.model.user.User;
import com.brarivia.model.version.VersionInfo;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.owner.base.BaseTreadFragment;
import com.brarivia.util.CsqThreadFactory;
import com.brarivia.util.L;
import com.brarivia.util.MainSharePre;
import com.brarivia.util.SharedPrefUtil;
import com.brarivia.util.StringUtil;
import com.brarivia.util.Util;
import com.brarivia.view.HomeFragment;
import com.brarivia.view.OpenDoorFragment;
import com.brarivia.view.ShopFragment;
import com.brarivia.view.center.AddressAdminiActivity;
import com.brarivia.view.center.PersonalCenterFragment;
import com.brarivia.widget.MyDialog;
import com.brarivia.widget.MyProgress;
import com.melbenex.gmkm.BleScanDeviceService;
import com.guomao.cwtc.R;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

/**
 * Tab selection is tracked in currentCheckedId and lastCheckId, which each tab switch updates
 * together.
 */
public class MainActivity extends BaseThreadActivity implements
		OnClickListener {
	/**
	 * Request code matched in onActivityResult, where its result decides which tab to re-check.
	 */
	private static final int TO_PERSONNAL_REQUEST = 289;
	private RadioGroup mRadioGroup;
	private HomeFragment homeFragment;
	private ShopFragment shopFragment;
	/**
	 * Sent as the GET_DATA extra the first time this instance starts BleScanDeviceService, then
	 * cleared.
	 */
	private boolean isFirst = true;
	private PersonalCenterFragment personalCenterFragment;
	private int currentCheckedId = R.id.radio_home;
	/**
	 * Time of the last unhandled back press in milliseconds; it starts at 0, so the first press
	 * always shows the exit hint.
	 */
	private long firstTime;
	private Object lock = new Object();
	/**
	 * Operation codes passed to CsqRunnable and switched on in doInBackground and handleResult.
	 */
	private static final int GET_LOCATION = 0x103;
	public static final String HOME_PAGE_INDEX_KEY = "key4homepageindex";
	private static final int GET_VERSION = 0x104;
	private static final int VILID_SHOP = 0x105;
	private static final int PERSONAL = 0x106;
	private static final int REFRESH_TOKEN = 0x107;
	private LocalBroadcastManager mBroadcastManager;
	/**
	 * Values of the SELECT_INDEX extra that onNewIntent maps to radio button ids; any other value
	 * selects home.
	 */
	public static final int INDEX_HOME_PAGE = 0;
	public static final int INDEX_SHOP_PAGE = 1;
	public static final int INDEX_SERVICE_PAGE = 2;
	public static final int INDEX_PESONNAL_PAGE = 3;
	
	/**
	 * Tab restored when the TO_PERSONNAL_REQUEST screen returns without RESULT_OK.
	 */
	private int lastCheckId;
	public static final int TO_SEND_EVENT = 0x333;//发送事件
	/**
	 * Stored in the "USER_TYPE" preferences as a boolean per user id, where true means
	 * USER_TYPE_SERVER.
	 */
	public static final int USER_TYPE_OWNER = 0x444;//用户类型为业主
	public static final int USER_TYPE_SERVER = 0x555;//用户类型为服务者
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getDpi();
		// The version check starts before the layout work finishes, and its result may open the
		// update dialog.
		new CsqRunnable(GET_VERSION).start();
		// The inherited width and height are filled from the display metrics only while either is
		// still negative.
		if (width < 0 || height < 0) {
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			width = metric.widthPixels; // 屏幕宽度（像素）
			height = metric.heightPixels;
		}
		init();
		/** -------------------------------友盟推送服务------------------------------------**/
		final PushAgent mPushAgent = PushAgent.getInstance(MainActivity.this);
		//通知消息后应用图标角标不自动清除数字
		mPushAgent.setDisplayNotificationNumber(0);
		// 开启调试模式
		boolean isDebug = true;
		mPushAgent.setDebugMode(isDebug);
		//注册推送服务，每次调用register方法都会回调该接口
		if (StringUtil.isNull(MainApplication.device)) {
			mPushAgent.register(new IUmengRegisterCallback() {
				
				@Override
				public void onSuccess(String deviceToken) {
					//注册成功会返回device token
					MainApplication.device = deviceToken;
					push(mPushAgent);
				}
				
				@Override
				public void onFailure(String errorCode, String errorMessage) {
					Log.d("Tag", errorCode);
				}
			});
		} else {
			push(mPushAgent);
		}
		// Paired with removeHierarchyView in onDestroy.
		showHierarchyView(this);
	}

	/** -------------------------------友盟推送服务------------------------------------**/
	private void push(final PushAgent mPushAgent) {
		// Runs on the shared executor and does nothing without a current user id. setDevice sends
		// the cached token, then the device is tagged with the current community id and aliased to
		// the user id under type "user_id". If any step throws, the later steps are skipped and
		// the exception is only printed.
		CsqThreadFactory.getExecutorService().execute(new Runnable() {
			
			@Override
			public void run() {
				UserBiz biz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
				String userId = biz.getCurrentUserId();
				if (userId != null) {
					try {
						biz.setDevice(biz.getCurrentUserId(), MainApplication.device, "UMENG_APP_KEY_PLACEHOLDER");
						mPushAgent.getTagManager().add(new TagManager.TCallBack() {

							@Override
							public void onMessage(boolean isSuccess, ITagManager.Result result) {
								
							}
						}, biz.getCurrentCommunityId());
						mPushAgent.addAlias(userId, "user_id", new UTrack.ICallBack() {

							@Override
							public void onMessage(boolean isSuccess, String message) {
								
							}
						});
					} catch (Exception e) {
						L.printStackTrace(e);
					}
					
				}
			}
		});
	}
	
	/**
	 * Registered for three actions, but only the address change is handled; the other two arrive
	 * and are ignored.
	 */
	private BroadcastReceiver eventBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.brarivia.action.ACTION_CHANGE_ADDRESS".equals(action)) {
				// Community id and name always come from the extras. The space fields are copied
				// only when a space is attached, and space id and name only when the id is
				// non-empty, so an empty id keeps the old space.
				User u = userBiz.getCurrentUser();
				PersonnalSpace space = (PersonnalSpace) intent.getSerializableExtra("com.brarivia.key4selected_space");
				u.setCommunity_id(intent.getStringExtra("com.brarivia.key4community_id"));
				u.setCommunity_name(intent.getStringExtra("com.brarivia.key4community_name"));
				if (space != null) {
					u.setCommunity_status("" + space.getCommunity_status());
					u.setCommunity_valid_status(space.getCommunity_valid_status());
					u.setAddress_valid_status(space.getAddress_valid_status() + "");
					if(!StringUtil.isNull(space.getSpace_id())) {
						u.setSpace_id(space.getSpace_id());
						u.setSpace_name(space.getSpace_name());
					}
				}
				userBiz.updateUser(u);
				// Reloads the gate devices for the newly stored community; a CsqException here is
				// dropped.
				CsqThreadFactory.getExecutorService().execute(new Runnable() {
					
					@Override
					public void run() {
						try {
							GateBiz gateBiz = (GateBiz) CsqManger.getInstance().get(CsqManger.Type.GATEBIZ);
							UserBiz userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
							gateBiz.getGateDeviceFromServer(userBiz.getCurrentCommunityId());
						} catch (CsqException e) {
							
						}
						
					}
				});
				// Only the home tab shows the community, so only it gets a new title and a rebuilt
				// home fragment.
				if(mRadioGroup.getCheckedRadioButtonId() == R.id.radio_home) {
					setTitle(u.getCommunity_name());
					homeFragment = new HomeFragment();
					// 通过线程回调显示首页
					new CsqRunnable().start();
				}
			}
			
		}
	};
	
	/**
	 * initRadio checks radio_home before initView installs the change listener, so the first home
	 * fragment is shown by initRadio's own runnable and not by the listener.
	 */
	private void init() {
		initRadio();
		initView();
		initListener();
		initReceiver();
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter("com.brarivia.action.ACTION_GRAB_ORDER_SUCCESS");
		filter.addAction("com.brarivia.action.ACTION_CHANGE_ADDRESS");
		filter.addAction("com.brarivia.action.ACTION_SERVANT_VERIFICATION_SUCCESS");
		mBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Local broadcasts reach only this process; the receiver is unregistered in onDestroy.
		mBroadcastManager.registerReceiver(eventBroadcastReceiver, filter);
	}

	private void initListener() {
	}

	@Override
	protected void resultForScan(String result) {
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onRightViewClick(View v) {
		startScan();
	}

	private void initRadio() {
		mRadioGroup = (RadioGroup) findViewById(R.id.main_tab);
		int checkId = 0;
		Intent intent = getIntent();
		checkId = intent.getIntExtra("SELECT_INDEX", 0);
		// Startup always opens on the home tab.
		mRadioGroup.check(R.id.radio_home);
		currentCheckedId = R.id.radio_home;
		homeFragment = new HomeFragment();
		// 通过线程回调显示首页
		new CsqRunnable().start();
	}

	private void initView() {
		// The first-run overlay is shown once, and the flag is cleared at once, so the overlay
		// stays hidden next time even if it was never tapped.
		if(MainSharePre.getIsFirst()) {
			final View viewMain = findViewById(R.id.view_main);
			viewMain.setVisibility(View.VISIBLE);
			final ImageView paopao = (ImageView) findViewById(R.id.blueopenpaopao);
			paopao.setVisibility(View.VISIBLE);
			viewMain.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					paopao.setVisibility(View.GONE);
					viewMain.setVisibility(View.GONE);
				}
			});
			MainSharePre.setIsFirst(false);//第一次进来
		}
		
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					private OpenDoorFragment opendoorFragment;
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// clearCheck fires this listener with -1, for which no button is found;
						// the lookup then throws, the exception is caught, and isCheck stays
						// false, so the event is ignored.
						boolean isCheck = false;
						try {
							RadioButton btn = (RadioButton) group.findViewById(checkedId);
							isCheck = btn.isChecked();
						} catch (Exception e) {
						}
						if (group != null && isCheck) {
							// radio_service has no case, so checking it leaves the current
							// fragment in place.
							switch (checkedId) {
							case R.id.radio_home:
								lastCheckId = currentCheckedId;
								currentCheckedId = checkedId;
								homeFragment = new HomeFragment();
								new CsqRunnable().start();
								break;
							case R.id.radio_business:
								lastCheckId = currentCheckedId;
								currentCheckedId = checkedId;
								shopFragment = new ShopFragment();
								show(shopFragment, R.id.radio_business);
								break;
							case R.id.radio_personal:
								lastCheckId = currentCheckedId;
								currentCheckedId = checkedId;
								// The PERSONAL callback shows personalCenterFragment, which is
								// assigned on the next line.
								new CsqRunnable(PERSONAL).start();
								personalCenterFragment = new PersonalCenterFragment();
								break;
								case R.id.radio_opendoor:
								lastCheckId = currentCheckedId;
								currentCheckedId = checkedId;
								opendoorFragment = new OpenDoorFragment();
								show(opendoorFragment, R.id.radio_opendoor);
								break;
							default:
								break;
							}
						}

					}
				});

	}

	@Override
	public Object doInBackground(int operate, Object... objs)
			throws CsqException {
		Object obj = null;
		if (operate == GET_LOCATION) {
			LocationGetter simple = new LocationGetter(this);
			// The arguments 60000 and 10 are passed through to LocationGetter unchanged.
			obj = simple.getLocation(60000, 10); // 获取地理位置
		} else if (operate == GET_VERSION) {
			// 检测版本
			VersionBiz biz = (VersionBiz) CsqManger.getInstance().get(
					CsqManger.Type.VERSIONBIZ);
			obj = biz.getVersionFromServer();
		}
		else if(operate == REFRESH_TOKEN) {
			// Returns the Boolean that handleResult's REFRESH_TOKEN branch unboxes; codes that
			// have no branch here return null.
			return userBiz.refreshToken();
		}
		return obj;
	}

	@Override
	public boolean handleResult(boolean result, int operate, Object obj) {
		// The progress indicator is dismissed for every operation, including ones that never
		// showed it.
		MyProgress.dismiss();
		if (operate == GET_VERSION) {
			VersionInfo info = (VersionInfo) obj;
			// A force value of 0 or below means no prompt.
			if (info != null && info.getForce() > 0) {
				showUpDateDialog(info);
			}
		}else if (operate == VILID_SHOP) {//检测店铺状态
			lastCheckId = currentCheckedId;
			mRadioGroup.check(R.id.radio_business);
			currentCheckedId = R.id.radio_business;
			shopFragment = new ShopFragment();
			// Tagged with R.id.shop_fragment, whereas the tab listener tags the shop with
			// R.id.radio_business, so the two copies are looked up under different tags.
			show(shopFragment, R.id.shop_fragment);
		}  else if (operate == 0) {
			show(homeFragment, R.id.home_fragment);
		}else if (operate == PERSONAL) {//个人空间中心
			show(personalCenterFragment, R.id.home_fragment);
		} else if(operate == REFRESH_TOKEN) {
			boolean res = (Boolean) obj;
			// A failed refresh still opens the login screen after logout, even if logout throws.
			if(!res) {
				try {
					userBiz.logout(); // 服务器令牌失效时，也要清空信息
				} catch (CsqException e) {
					e.printStackTrace();
				} // 清空用户本地信息
				Intent intent = new Intent(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				
			}
		}
		return false;
	}

	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
	}


	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onTitleClick(View v) {
		// Only on the home tab, where the title shows the community, does a title click open
		// address management with type 1.
		if(mRadioGroup.getCheckedRadioButtonId() == R.id.radio_home) {
			Intent intent= new Intent(this, AddressAdminiActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
		}
	}



	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		if (keyCoder == KeyEvent.KEYCODE_BACK) { // 判断返回键
			// The shown tab takes the back key first: the shop tab goes back in its web history.
			Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
			// A fragment that is not a BaseTreadFragment never handles the key.
			boolean isDealed = shown instanceof BaseTreadFragment && ((BaseTreadFragment) shown).keyBackPressed();
			if (!isDealed) {
				long secondTime = System.currentTimeMillis();
				// Example: a press at 1000 ms with firstTime 0 gives 1000 > 800, so the hint shows
				// and firstTime becomes 1000; a press at 1500 gives 500, which is not above 800,
				// so the app exits.
				if (secondTime - firstTime > 800) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					firstTime = secondTime;
					return true;
				}
				MainApplication.getInstance().exit();
			}
		}
		super.onKeyDown(keyCoder, event);
		return false;
	}

	private void show(Fragment fragment, int id) {
		FragmentManager manger = getSupportFragmentManager();
		FragmentTransaction transaction = manger.beginTransaction();
		// Fragments are tagged with the string form of the id, so a fragment left under the same
		// tag is removed before the replace.
		Fragment fragmentOld = manger.findFragmentByTag(id + "");
		if (fragmentOld != null) {
			transaction.remove(fragmentOld);
		}
		transaction.replace(R.id.container, fragment, id + "");
		// commitAllowingStateLoss lets the switch go ahead even after the state has been saved,
		// such as from a background callback.
		transaction.commitAllowingStateLoss();
		transaction.show(fragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mRadioGroup.getCheckedRadioButtonId() == R.id.radio_home) {
			if(userBiz.getCurrentUser() != null && !StringUtil.isNull(userBiz.getCurrentUser().getCommunity_name())) {
				setTitle(userBiz.getCurrentUser().getCommunity_name());
			}else {
				setTitle(Util.getString(R.string.home));
			}
		}
		//获取门禁的钥匙并开启蓝牙连接
		if(Build.VERSION.SDK_INT >= 16) {
		// 获取本地蓝牙适配器
			User u = userBiz.getCurrentUser();
			if (u != null) {
				BluetoothManager bluetoothManager = (BluetoothManager) MainApplication.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
				BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
				String cardNo = u.getAccess_card();
				long accessTime = u.getAccess_time();
				int accessType = u.getAccess_type();
				int accessNum = u.getAccess_number();
				// 若果是次数型的并且次数用完时，不获取钥匙
				if ((accessType != 3 && (accessType != 2 || (System.currentTimeMillis() / 1000 <= accessTime && accessNum >= 1))) && !StringUtil.isNull(cardNo)) {

					// 首先判断此卡号是不是长整型
					try {
						// A card number that is not a long returns before the adapter is enabled
						// and before the service starts.
						Long.parseLong(cardNo);
						if (!bluetoothAdapter.isEnabled()) {
							bluetoothAdapter.enable();
						}
					} catch (Exception e) {
						//发生异常
						return;
					}
					// Starts the scan service if it is not running; if it already runs, a global
					// broadcast tells it the user data changed.
					if (!MainApplication.getInstance().isServiceWork(this, BleScanDeviceService.class.getName())) {
						Intent intent = new Intent(this, BleScanDeviceService.class);
						intent.putExtra("GET_DATA", isFirst);
						if (isFirst) {
							isFirst = false;
						}
						startService(intent);
					} else {
						// 重新刷新了记录
						sendBroadcast(new Intent("com.melbenex.action_ACTION_USER_CHANGE"));
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The local receiver is unregistered here because initReceiver registered it on every
		// creation.
		removeHierarchyView(this);;
		mBroadcastManager.unregisterReceiver(eventBroadcastReceiver);
	}

	/**
	 * 显示软件升级提示
	 */
	private void showUpDateDialog(final VersionInfo info) {
		int type = info.getForce();
		// A force of 3 drops the "later" button, and the sixth argument is false only for force 2;
		// the update button starts VersionUpdateService with the version URL.
		MyDialog.show(this, "有新的版本需要更新", info.getDesc(),
				type == 3 ? null : "下次再说", "立即更新",
				type != 2, null, new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainActivity.this,
								VersionUpdateService.class);
						intent.putExtra("URL",
								info.getUrl());
						startService(intent);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK && requestCode == TO_PERSONNAL_REQUEST) {
			if(mRadioGroup != null && data != null) {
				// When the extra is missing, the home tab is checked.
				RadioButton btn = (RadioButton) mRadioGroup.findViewById(data.getIntExtra("CHECKEDID", R.id.radio_home));
				btn.setChecked(true);
			}
			
		}else if(requestCode == TO_PERSONNAL_REQUEST) {
			// Any result other than RESULT_OK for this request returns to the tab used before it.
			RadioButton btn = (RadioButton) mRadioGroup.findViewById(lastCheckId);
			btn.setChecked(true);
			return;
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see this intent and not the launch intent.
		setIntent(intent);
		int index = intent == null ? 0 : intent.getIntExtra("SELECT_INDEX",
				0);
		boolean hasChange2Servant = SharedPrefUtil.getSharedPrefe(
				"USER_TYPE").getBoolean(
				userBiz.getCurrentUserId(), false);
		int lastUserType = hasChange2Servant ? USER_TYPE_SERVER
				: USER_TYPE_OWNER;
		int userType = intent == null ? lastUserType : intent.getIntExtra(
				"USER_TYPE", lastUserType);

		// The preference is written only when the incoming type differs from the stored one, under
		// the current user id.
		if (userType != lastUserType) {
			SharedPrefUtil
					.getSharedPrefe("USER_TYPE")
					.edit()
					.putBoolean(userBiz.getCurrentUserId(),
							userType == USER_TYPE_SERVER).commit();
		}
		int id;
		switch (index) {
		case INDEX_SHOP_PAGE:
			id = R.id.radio_business;
			break;
		case INDEX_SERVICE_PAGE:
			// radio_service has no case in the tab listener, so this index only moves the check.
			id = R.id.radio_service;
			break;
		case INDEX_PESONNAL_PAGE:
			id = R.id.radio_personal;
			break;
		default:
			id = R.id.radio_home;
			break;
		}
		if (mRadioGroup != null) {
			// When the target tab is already checked, clearCheck goes first so that setChecked
			// fires the listener again and rebuilds the fragment; for example, index 1 while the
			// shop is shown gives a new ShopFragment.
			if (mRadioGroup.getCheckedRadioButtonId() == id) {
				mRadioGroup.clearCheck();
			}
			RadioButton rb = (RadioButton) mRadioGroup.findViewById(id);
			rb.setChecked(true);
		} else {
			// With no radio group yet, the full init runs instead, and it always opens home.
			init();
		}
	}
	/**
	 * Rebuilds the home fragment and shows it at once, without the background round trip used by
	 * the tabs.
	 */
	public void onRefesh() {
		homeFragment = new HomeFragment();
		show(homeFragment, R.id.home_fragment);
	}

}
