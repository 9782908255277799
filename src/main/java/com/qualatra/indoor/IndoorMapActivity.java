/*
 * Runs a full-screen indoor map for one building. It reads the target city, building, floor and
 * stall from the launching intent, makes sure map data is unpacked, downloaded or updated, and
 * opens it in the map view. Around the map it wires the floor list, search, route planning,
 * parking, the heat map and push messages. Position fixes from the Wi-Fi locator arrive in
 * locationListener, which records them, follows the user, snaps them onto an active route and
 * re-plans after repeated deviation. Worker threads and network callbacks hand work back to the UI
 * thread through handler message codes (2 open map, 3 download failed, 4 progress, -1 reload
 * panel, 15 locate stall, 16 beacon scanning, 17 floor message, 18 redraw marker), while mMapState
 * decides what the next map tap or returned input means.
 */
package com.qualatra.indoor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.ble.BLESCanner;
import com.qualatra.ble.IBLEScanListener;
import com.qualatra.common.CommonUtil;
import com.qualatra.common.MyLog;
import com.qualatra.common.ProgressUtil;
import com.qualatra.common.ShareData;
import com.qualatra.db.DBManager;
import com.qualatra.db.ParkingInfo;
import com.qualatra.db.PushMessage;
import com.qualatra.extend.FloorListView;
import com.qualatra.indoordata.IndoorHelper;
import com.qualatra.indoordata.RecordUtil;
import com.qualatra.indoordata.SearchUtil;
import com.qualatra.loc.LocationBase;
import com.qualatra.loc.LocationWIFI;
import com.qualatra.loc.OnLocationReceiver;
import com.qualatra.nav.IndoorNavigation;
import com.qualatra.nav.NaviPoint;
import com.qualatra.navmall.R;
import com.qualatra.net.module.HeatMapRequest;
import com.qualatra.net.module.HeatMapResponse;
import com.qualatra.net.module.IBeaconsRequest;
import com.qualatra.net.module.IBeaconsResponse;
import com.qualatra.net.module.MapVersionRequest;
import com.qualatra.net.module.MapVersionResponse;
import com.qualatra.net.module.PushMessageRequest;
import com.qualatra.net.module.PushMessageResponse;
import com.qualatra.nimapapi.Route.Navigation;
import com.qualatra.nimapapi.VersionInfo;
import com.qualatra.nimapapi.building.Floor;
import com.qualatra.nimapapi.geometry.CodeNamePair;
import com.qualatra.nimapapi.geometry.GeoPoint;
import com.qualatra.nimapapi.geometry.Mark;
import com.qualatra.nimapapi.geometry.POIInfoResult;
import com.qualatra.nimapapi.geometry.PickModel;
import com.qualatra.nimapapi.geometry.SpaceResult;
import com.qualatra.nimapapi.jni.JniUtil;
import com.qualatra.nimapapi.map.HUDElementInfo;
import com.qualatra.nimapapi.map.MapMoveListener;
import com.qualatra.nimapapi.map.MapParam;
import com.qualatra.nimapapi.map.MapRenderEventListener;
import com.qualatra.nimapapi.map.MapSelectedListener;
import com.qualatra.nimapapi.map.MapView;
import com.qualatra.nimapapi.map.Projection;
import com.qualatra.nimapapi.search.PoiInfo;
import com.qualatra.nimapapi.search.Searcher;
import com.qualatra.support.BuildingMetaData;
import com.qualatra.support.DownLoadMod;
import com.qualatra.support.IndoorArround;
import com.qualatra.support.RadioMeta;
import com.qualatra.support.SetVisblelistener;
import com.qualatra.support.Shop;
import com.qualatra.view.LocationMark;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own click listener for every button and its own item listener for both the
 * floor list and the POI grid. Its scroll listener methods for the floor list are empty.
 */
@SuppressLint("InlinedApi")
public class IndoorMapActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	public static final String TAG = "IndoorMapActivity";
	/**
	 * Static so other code can reach the floor list adapter. initMap replaces it each time a map
	 * opens, and locationBySearch and locationByInput do nothing while it is still null.
	 */
	public static FloorAdapter fa;
	/**
	 * Static map view, assigned in init and returned by getMapInstance. Most methods guard on it
	 * being non-null before touching the map.
	 */
	private static MapView mv = null;
	/**
	 * True when the opened building has exactly one floor. routing then skips marking the start
	 * and end floors in the floor list.
	 */
	private Boolean isOnlyOneCell = false;
	/**
	 * Set in initMap to true when the building has five floors or fewer. setControlVisiblity then
	 * keeps the floor up and down arrows hidden.
	 */
	private Boolean isMaxSixCell = false;
	/**
	 * Filled on the worker thread in preinitmap and sent as the geometry and Wi-Fi format versions
	 * in the map version request.
	 */
	private String dataversion = "";
	private String wifiversion = "";
	/**
	 * isMapExist becomes true once index.dat is found on disk, and bMapOpened becomes false only
	 * after openMap failed. reloadVisible reads both to decide whether the reload panel shows and
	 * with which text.
	 */
	Boolean isMapExist = false;
	Boolean bMapOpened = true;

	String reqCityId = "";
	/**
	 * A value of "-1" or blank means no building is chosen yet. initMap then goes straight to
	 * checkVersion, whose response overwrites this id with the server's building id.
	 */
	String reqIndoorId = "-1";
	String reqFloor = "";
	String reqName = "";
	String reqPlaceNo = "";
	/**
	 * Parsed from the intent only when the extras are present; otherwise they stay 0.
	 */
	double building_lon = 0;
	double building_lat = 0;

	WifiManager wifiManager;
	View view;
	TextView tv_net;
	TextView tv_click;
	RelativeLayout reload_layout;
	EditText edittext;
	RelativeLayout updatemap;
	ImageView close;
	TextView updatemapTv;
	

	private ImageView iv_search;
	private ImageView iv_cancel;
	ImageView iv_path;
	ImageView iv_location;
	ImageView iv_clear;
	ImageView iv_style;
	ImageView iv_up;
	ImageView iv_down;
	ImageView iv_navPark;
	ImageView iv_navPark_found;
	GridView gv_poi;
	SearchPoiAdapter pa;
	Animation mAnimation = null;
	Animation scaleanimation1=null;
	Animation scaleanimation2=null;
	LinearLayout lv_search;

	ImageView changeBtn;
	ImageView switchBtn;
	View moreDetailView;
	View toDetailView;
	Button startEt;
	Button endEt;
	ImageView startNav;
	ImageView endNav;
	View navRly1;
	View navRly2;
	TextView shop_name;
	TextView shop_info;

	ImageView navgation_btn_up;
	ImageView navgation_btn_down;
	LinearLayout lv_promotion;
	LinearLayout lv_coupon;
	View seperate;
	ImageView iv_gonggao;
	
	/**
	 * Fixed overlay ids counting down from Integer.MAX_VALUE, one per kind of mark. As private
	 * final int fields set from constant expressions they are compile-time constants, so setPoint
	 * can use them as switch labels, and clearOverLayer removes each kind by its id.
	 */
	private final int mark_startID = Integer.MAX_VALUE;
	private final int mark_endID = Integer.MAX_VALUE - 1;
	private final int mark_searchID= Integer.MAX_VALUE - 2;
	private final int mark_selectID = Integer.MAX_VALUE - 3;
	private final int mark_locationID = Integer.MAX_VALUE - 4;
	private final int mark_pormotionID = Integer.MAX_VALUE - 5;
	private final int mark_heatMapID = Integer.MAX_VALUE - 6;
	private final int mark_ParkingID = Integer.MAX_VALUE - 7;
	private final int mark_Theme_red = Integer.MAX_VALUE - 8;
	private final int mark_Theme_yellow = Integer.MAX_VALUE - 9;
	private final int mark_Theme_green = Integer.MAX_VALUE - 10;

	LinearLayout info_arround;

	ListView noticelist;
	LinearLayout lv_floor;
	Floor curFloor;

	LinearLayout lv_click;
	LinearLayout info_promotion;
	LinearLayout notice;
	LinearLayout notice_gonggao;
	LinearLayout notice_liebiao;
	LinearLayout notice_more;

	TextView tv_arround;
	LinearLayout view_promotion;

	/**
	 * Set when a route start or a parking save waits for a position fix. The next successful fix
	 * uses the location, and any fix or error clears the flag and hides the progress dialog.
	 */
	Boolean autoLocationNavi  = false;

	/**
	 * Wi-Fi locator, created once in initSystem; its fixes and errors reach locationListener.
	 */
	private LocationBase _location = null;
	Boolean isFrist = true;
	PushCurMessageAdapter  adapter = null;

	/**
	 * True while the map recentres on each fix. It is set only through setFollowMode, which forces
	 * false whenever no fix is available.
	 */
	private Boolean isFollow = true;

	private final int FOLLOW_MODE = 0;
	private final int FREE_MODE = 1;

	ImageView iv_help;
	private DBManager _mapDB = null;

	private DownLoadMod _downLoad = null;

	private IndoorNavigation _navigation = new IndoorNavigation();

	/**
	 * mDeviatedCount counts consecutive fixes off the active route and triggers re-planning.
	 * mNotFollowCount counts fixes spent in free mode during a route before following resumes.
	 */
	private int mDeviatedCount = 0;
	private int mNotFollowCount = 0;

	/**
	 * Meaning of the next tapped map place or returned input: a parking spot by location or by
	 * map, the route start, the route end, or nothing special (NULL).
	 */
	private enum MapStateMode {
		PARKING_LOCATION,
		PARKING_MAP,
		NAV_Start,
		NAV_End,
		NULL
	}
	MapStateMode mMapState= MapStateMode.NULL;

    /**
     * Last place picked on the map or found by search. The one object is reused and overwritten,
     * so route points take a copy of it instead of keeping a reference.
     */
    NaviPoint _selectPoint = new NaviPoint();
	TextView tv_heatmap;

	/**
	 * Cache of up to five POI categories for the quick-search grid. openRequestMap sets it to null
	 * so that it is rebuilt for the newly opened map.
	 */
	List<PoiInfo> poilist = null;

    private ScanManager scanManager;

    /**
     * Heat-map state: the overlay is centred on heatMap_CenterPoint and sized by the Mercator
     * width and height. closeHeatMap resets these to null and -1.
     */
    private boolean	isHeatMapOpened = false;
    private GeoPoint heatMap_CenterPoint = null;
    private double heatMap_Width;
    private double heatMap_Height;

    /**
     * Saved parking spot of this building, loaded in init and replaced or cleared by the parking
     * actions. setParkingImage shows one of the two parking buttons depending on it.
     */
    private ParkingInfo mParkingInfo = null;

    /**
     * View layer above the map that holds the custom location marker. addLocationMark feeds it
     * each fix, and drawLocationMark shows or hides it depending on the floor.
     */
    protected RelativeLayout locationLayout=null;
	private LocationMark locationMark=null;
	/**
	 * When true, locationListener passes fixes to the handler as message 19 instead of drawing
	 * them. onResume and onDestroy reset it to false.
	 */
	private boolean mStart_AR = false;
	private ImageView iv_AR = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nav_indoor_map);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

		// Extras may be absent, in which case the string fields become null. The coordinates are
		// parsed only when present and otherwise keep 0.
		reqCityId = getIntent().getStringExtra("reqCityId");
		reqIndoorId = getIntent().getStringExtra("reqIndoorId");
		reqName = getIntent().getStringExtra("reqName");
		reqPlaceNo = getIntent().getStringExtra("reqName");
		reqFloor = getIntent().getStringExtra("reqFloor");
		if(getIntent().getStringExtra("building_lon")!=null) {
			building_lon = Double.valueOf(getIntent().getStringExtra("building_lon"));
		}
		if(getIntent().getStringExtra("building_lat")!=null) {
			building_lat = Double.valueOf(getIntent().getStringExtra("building_lat"));
		}

		locationLayout= (RelativeLayout)findViewById( R.id.locationmarkersLayout);
		locationMark=new LocationMark(this);
		locationLayout.addView(locationMark);

		// initSystem must run before init, because init reads the saved parking spot from _mapDB
		// right away.
		initSystem();
		init();
	}

	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
		setIntent(intent);
		// Only a relaunch with FLAG_ACTIVITY_CLEAR_TOP counts as a new request: the extras are
		// read again and the map is reopened. Any other new intent leaves the current map as it
		// is.
		if ( (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			reqCityId = getIntent().getStringExtra("reqCityId");
			reqIndoorId = getIntent().getStringExtra("reqIndoorId");
			reqName = getIntent().getStringExtra("reqName");
			reqPlaceNo = getIntent().getStringExtra("reqName");
			reqFloor = getIntent().getStringExtra("reqFloor");
			if(getIntent().getStringExtra("building_lon")!=null) {
				building_lon = Double.valueOf(getIntent().getStringExtra("building_lon"));
			}
			if(getIntent().getStringExtra("building_lat")!=null) {
				building_lat = Double.valueOf(getIntent().getStringExtra("building_lat"));
			}
			openRequestMap();
	    }
		// initSystem only creates a database helper or locator that is still null.
		initSystem();
	}

	/**
	 * Lazily creates the database helper and the Wi-Fi locator. Calling it again keeps the
	 * instances already made, so the locator stays bound to the building id it was created with.
	 */
	private void initSystem() {

		if (_mapDB == null) {
			_mapDB = new DBManager(getApplicationContext());
		}

	    if(_location == null) {
	    	_location = new LocationWIFI(getApplicationContext(),reqIndoorId,locationListener);
	    }
	}

	@Override
	protected void onDestroy() {
		mStart_AR = false;
		MyLog.d(TAG, "IndoorMapActivity onDestroy!");
		// freeMemory sends the recorded positions on a worker thread, stops beacon scanning and
		// clears the map scene. This happens before the database and locator are shut down below.
		freeMemory();
		if (iv_help != null) {
			CommonUtil.recycleBackgroundBitMap(iv_help);
		}
		if (_mapDB != null) {
			_mapDB.closeDB();
		}
		if(_location != null) {
			_location.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mStart_AR = false;

		// The Wi-Fi MAC address and the device brand are refreshed into the shared user info,
		// which tags recorded positions and crash reports.
		WifiInfo info = wifiManager.getConnectionInfo();
		CommonUtil.userinfo.mac = info.getMacAddress();
		CommonUtil.userinfo.device = android.os.Build.BRAND;

		if (scanManager != null) {
			scanManager.listScrollUp();
		}

		// The stored flag is true when pushes are switched off. It decides the notice icon and
		// whether the notice list shows.
		setPushVisble(ShareData.getShareBooleanData(IndoorMapActivity.this, CommonUtil.ISNOPUSH));
		BLESCanner.getInstance().Resume();

		if(_location != null){
			_location.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Mirrors onResume: beacon scanning, list scrolling and the locator pause while the
		// activity is not in the foreground.
		BLESCanner.getInstance().Pause();

		if (scanManager != null) {
			scanManager.listScrollOff();
		}

		if(_location != null){
			_location.onPause();
		}
	}

	/**
	 * Returns the static map view, which is null before init has run.
	 */
	public static MapView getMapInstance() {
		return mv;
	}

	public void init() {

		// The saved parking spot is read before setParkingImage below uses it to pick the parking
		// button.
		mParkingInfo = _mapDB.findParkingInfo(reqIndoorId);

		MyLog.d(TAG, "Map_Destoryed:" + Boolean.toString(MapParam.Map_Destoryed));

		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		edittext = (EditText) findViewById(R.id.edittext);
		edittext.setOnClickListener(this);

		updatemap = (RelativeLayout) findViewById(R.id.updatemap);
		close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(this);
		updatemapTv = (TextView) findViewById(R.id.updatemapTv);
		updatemapTv.setOnClickListener(this);

		tv_net = (TextView) findViewById(R.id.tv_net);
		tv_click = (TextView) findViewById(R.id.tv_click);
		reload_layout=(RelativeLayout)findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(this);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(this);
		
		mAnimation = AnimationUtils.loadAnimation(this,R.anim.nav_roate);
		// Grow animation for the POI grid. It scales from 0 to full size in 500 ms, anchored at
		// the view's right edge and top (pivot 1.0 and 0 of its own size).
		scaleanimation1=new ScaleAnimation(0.0f, 1.0f, 0.0f,1.0f,Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0f);
		scaleanimation1.setDuration(500);
		
		// Matching shrink animation. Its listener display sets the grid to GONE only when the
		// animation ends, so every hide of the grid goes through this animation.
		scaleanimation2=new ScaleAnimation(1.0f, 0.0f, 1.0f,0.0f,Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0f);
		scaleanimation2.setDuration(500);
		scaleanimation2.setAnimationListener(display);

		iv_path = (ImageView) findViewById(R.id.iv_path);
		iv_path.setOnClickListener(this);

		iv_location = (ImageView) findViewById(R.id.iv_location);
		iv_location.setOnClickListener(this);

		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		iv_clear.setOnClickListener(this);

		iv_style = (ImageView) findViewById(R.id.iv_style);
		iv_style.setOnClickListener(this);

		iv_navPark = (ImageView) findViewById(R.id.iv_navpark);
		iv_navPark.setOnClickListener(this);

		iv_navPark_found = (ImageView) findViewById(R.id.iv_navpark_found);
		iv_navPark_found.setOnClickListener(this);

		setParkingImage();

		gv_poi = (GridView) findViewById(R.id.gv_poi);
		pa = new SearchPoiAdapter(this);
		gv_poi.setAdapter(pa);
		gv_poi.setOnItemClickListener(this);

		changeBtn = (ImageView)findViewById(R.id.change_btn);
		changeBtn.setOnClickListener(this);
		switchBtn = (ImageView)findViewById(R.id.switch_btn);
		switchBtn.setOnClickListener(this);

		moreDetailView = findViewById(R.id.more_detail);
		toDetailView = findViewById(R.id.to_detail);

		startEt = (Button)findViewById(R.id.startEt);
		startEt.setOnClickListener(this);
		endEt = (Button)findViewById(R.id.endEt);
		endEt.setOnClickListener(this);
		startNav = (ImageView)findViewById(R.id.startNav);
		startNav.setOnClickListener(this);
		endNav = (ImageView)findViewById(R.id.endNav);
		endNav.setOnClickListener(this);

		navRly1 = findViewById(R.id.nav_rly1);
		navRly1.setOnClickListener(this);
		navRly2 = findViewById(R.id.nav_rly2);
		navRly2.setOnClickListener(this);

		shop_name = (TextView)findViewById(R.id.shop_name);
		shop_info = (TextView)findViewById(R.id.shop_info);

		navgation_btn_up = (ImageView)findViewById(R.id.navgation_btn_up);
		navgation_btn_up.setOnClickListener(this);
		navgation_btn_down = (ImageView)findViewById(R.id.navgation_btn_down);
		navgation_btn_down.setOnClickListener(this);

		lv_promotion = (LinearLayout)findViewById(R.id.lv_promotion);
		lv_promotion.setOnClickListener(this);
		lv_coupon = (LinearLayout)findViewById(R.id.lv_coupon);
		lv_coupon.setOnClickListener(this);
		seperate = findViewById(R.id.seperate);

		iv_up = (ImageView) findViewById(R.id.iv_up);
		iv_down = (ImageView) findViewById(R.id.iv_down);

		lv_floor = (LinearLayout) findViewById(R.id.lv_floor);
		tv_arround = (TextView)findViewById(R.id.tv_arround);
		tv_arround.setOnClickListener(this);

		lv_search = (LinearLayout) findViewById(R.id.lv_search);
		view_promotion = (LinearLayout)findViewById(R.id.view_promotion);
		info_promotion = (LinearLayout) findViewById(R.id.info_promotion);
		info_arround = (LinearLayout) findViewById(R.id.info_arround);
		lv_click = (LinearLayout) findViewById(R.id.lv_click);
		lv_click.setOnClickListener(this);

		tv_heatmap = (TextView)findViewById(R.id.tv_heatmap);
		tv_heatmap.setOnClickListener(this);

		mv = (MapView) findViewById(R.id.indoormap);
		
		mv.setOnMapSelectedListener(mapSelectedListener);
		mv.setmMapRenderEventListener(mapRenderEventListener);
		// Dragging the map leaves follow mode, so the next fix does not pull the view back.
		// Zooming resizes an open heat-map overlay in place.
		mv.setOnMapMoveListener(new MapMoveListener() {

			@Override
			public void onMove(MotionEvent arg0) {
				setFollowMode(FREE_MODE);
			}

			@Override
			public void onZoom(float arg0) {
				DrawHeatMap(false);
			}
		});

		noticelist = (ListView) findViewById(R.id.noticelist);
		// Tapping a notice opens the popup for the message at that list position, read from the
		// adapter's current data.
		noticelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter != null) {
					List<PushMessage> messagelist = adapter.getData();
					if (messagelist != null && messagelist.size() > 0) {
						PushMessage messagepush = messagelist.get(position);
						showMessagePopup(messagepush);
					}
				}
			}
		});
		notice = (LinearLayout)findViewById(R.id.notice);
		notice_gonggao = (LinearLayout)findViewById(R.id.notice_gonggao);
		notice_gonggao.setOnClickListener(this);
		iv_gonggao = (ImageView)findViewById(R.id.iv_gonggao);
		notice_more = (LinearLayout)findViewById(R.id.notice_more);
		notice_liebiao = (LinearLayout)findViewById(R.id.notice_liebiao);
		notice_liebiao.setOnClickListener(this);

		if(adapter == null) {
			adapter = new PushCurMessageAdapter(this);
		}
		noticelist.setAdapter(adapter);

		// preinitmap ends by posting message 2, which opens the requested map on the UI thread.
		preinitmap();

	}

	/**
	 * Shows progress and hides the map controls. It then prepares local data on a worker thread
	 * before posting message 2 to open the map.
	 */
	private void preinitmap() {
		ProgressUtil.show(this,"");
		setControlVisiblity(View.GONE);
		reload_layout.setVisibility(View.GONE);

		WifiInfo info = wifiManager.getConnectionInfo();
		CommonUtil.userinfo.mac = info.getMacAddress();
		CommonUtil.userinfo.device = android.os.Build.BRAND;

		CrashReport.putUserData(getApplicationContext(), "user", CommonUtil.userinfo.mac);

		new Thread() {
			@Override
			public void run() {
				VersionInfo version = new VersionInfo();
				dataversion = version.getDataFtVersion();
				wifiversion = getString(R.string.wifi_version);

				// First run is detected by an empty ISFRIST preference: old local data is cleared
				// and the bundled map archive in assets is unpacked into the app path. The flag is
				// written only after unpacking succeeds, so an IOException leaves it empty and the
				// next start tries again.
				if (CommonUtil.isBlank(ShareData.getShareStringData(getApplicationContext(), CommonUtil.ISFRIST))) {
					clearAllData();
					try {
						InputStream inputStream2 = getResources().getAssets()
								.open("mht_bl.zip");
						IndoorHelper.loadZip(inputStream2, CommonUtil.getAppPath(getApplicationContext()));
						ShareData.setShareStringData(getApplicationContext(),CommonUtil.ISFRIST, "ISFIRST");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Message 2 is sent whether or not this was a first run and whether unpacking
				// succeeded. openRequestMap then either finds the map or falls back to the version
				// check.
				Message msg = Message.obtain();
				msg.what = 2;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Shows or hides the map controls as a group. Only VISIBLE and GONE are fully handled;
	 * INVISIBLE changes the plain controls but leaves the help overlay, the arrows and the grid
	 * untouched.
	 */
	private void setControlVisiblity(int visibility) {
		notice.setVisibility(visibility);
		iv_path.setVisibility(visibility);
		iv_clear.setVisibility(visibility);
		iv_style.setVisibility(visibility);
		iv_location.setVisibility(visibility);
		lv_search.setVisibility(visibility);
		lv_floor.setVisibility(visibility);

		// The help overlay appears with the controls until the user taps it once, which stores
		// HELPFRIST.
		if(View.VISIBLE == visibility) {
			if (!ShareData.getShareBooleanData(IndoorMapActivity.this, CommonUtil.HELPFRIST)) {
				iv_help = (ImageView) findViewById(R.id.iv_help);
				iv_help.setOnClickListener(this);
				iv_help.setVisibility(View.VISIBLE);
			} else {
				if (iv_help != null) {
					iv_help.setVisibility(View.GONE);
				}
			}
		} else if(View.GONE == visibility) {
			if (iv_help != null) {
				iv_help.setVisibility(View.GONE);
			}
		}

		if(visibility == View.VISIBLE) {
			// With five floors or fewer (isMaxSixCell) the arrows stay hidden even when the
			// controls show.
			if(isMaxSixCell) {
				iv_up.setVisibility(View.GONE);
				iv_down.setVisibility(View.GONE);
			} else {
				iv_up.setVisibility(View.VISIBLE);
				iv_down.setVisibility(View.VISIBLE);
			}
		} else if(View.GONE == visibility) {
			iv_up.setVisibility(View.GONE);
			iv_down.setVisibility(View.GONE);
		}

		// Hiding runs the shrink animation, whose end listener sets the grid to GONE. Showing
		// first fills the grid with the cached categories.
		if(View.GONE == visibility) {
			gv_poi.startAnimation(scaleanimation2);
		} else if(visibility == View.VISIBLE) {
			pa.setData(getMaxFivePoiInfo());
			gv_poi.setVisibility(View.VISIBLE);
			gv_poi.startAnimation(scaleanimation1);
		}
	}

	/**
	 * (Re)opens the map of the current reqCityId and reqIndoorId: overlays and route of an open
	 * map are cleared and the map closed, the cached POI grid is dropped, then initMap runs. A
	 * requested stall is located once the map has opened.
	 */
	private void openRequestMap() {
		if (mv != null) {
			clearOverLayer();
			mv.closeMap();
		}
		poilist = null;
		ProgressUtil.show(this, "");
		initMap();
		// Only a map that opened synchronously in initMap can be searched for the stall code here.
		// When data must first be downloaded, message 2 later calls this method again.
		if (isMapExist && bMapOpened) {
			highlightStallCode();
		}
	}

	public void initMap() {

		// Any pending download offer is dropped; checkVersion fills it again when the server
		// reports newer data.
		_downLoad = null;

		setControlVisiblity(View.GONE);
		reload_layout.setVisibility(View.GONE);


		// Without a building id the server is asked directly, and its reply supplies the id and,
		// if needed, a download.
		if (CommonUtil.isBlank(reqIndoorId) || reqIndoorId.equals("-1")) {
			isMapExist = false;
			checkVersion();
		} else {
			// The map is read from index.dat in the building's data folder. An optional style file
			// under styleGroup is used only if the stored style name points to an existing file;
			// otherwise the map opens with an empty style path.
			String dataPath = IndoorHelper.getMapIndoorPath(this, reqCityId,reqIndoorId) + "/index.dat";
			String style_path = "";
			String stylename = IndoorHelper.getStyleName(this, reqCityId, reqIndoorId);
			if(!CommonUtil.isBlank(stylename)) {
				style_path = IndoorHelper.getMapIndoorPath(this, reqCityId,reqIndoorId)+File.separator+"styleGroup"+File.separator+ IndoorHelper.getStyleName(this, reqCityId,reqIndoorId);
				File f = new File(style_path);
				if (!f.exists()) {
					style_path = "";
				}
			}

			File f = new File(dataPath);
			// With no local data, checkVersion offers a download, and the map opens once message 2
			// arrives after it.
			if (!f.exists()) {
				isMapExist = false;
				checkVersion();
			} else {
			
				isMapExist = true;

				// openMap returns -1 on failure. The failure branch shows a toast and sets
				// bMapOpened to false, so reloadVisible shows the load-failed text.
				if (-1 != mv.openMap(dataPath, style_path)) {
			
					bMapOpened = true;
			
					ProgressUtil.hide();

					mv.getMapController().setDoubleZoomInGesturesEnabled(true);
					mv.getMapController().setRotationGesturesEnabled(true);

					// Places the compass with position code 1 and margins of 10 dp and 110 dp,
					// converted to pixels for this screen.
					HUDElementInfo info = mv.getCompassInfo();
					info.setPosition(1);
					info.setMarginX(CommonUtil.dip2px(this, 10));
					info.setMarginY(CommonUtil.dip2px(this, 110));
					mv.setCompassInfo(info);
					List<Floor> list = mv.getCurBuilding().getFloors();

					if (1 == list.size()) {
						isOnlyOneCell = true;
					} else {
						isOnlyOneCell = false;
					}

					// For example, a building with 5 floors sets isMaxSixCell to true, and one
					// with 6 floors sets it to false.
					if (5 >= list.size()) {
						isMaxSixCell = true;
					} else {
						isMaxSixCell = false;
					}

					// Floor names go into the array at the same index as in the building's floor
					// list. This keeps adapter positions, list positions and getFloorIndexByName
					// in agreement.
					String[] strName = new String[list.size()];
					for (int i = list.size() - 1; i >= 0; i--) {
						Floor floor = list.get(i);
						strName[i] = floor.getName();
					}
					curFloor = mv.getCurBuilding().getCurFloor();

					fa = new FloorAdapter(this, strName);

					// Selects the current floor in the list; getFloorIndexByName returns -1 if the
					// name is not found.
					int floorindex = getFloorIndexByName(curFloor.getName());
					fa.setData(floorindex);

					lv = (FloorListView) findViewById(R.id.lv);
					lv.setAdapter(fa);
					lv.setOnItemClickListener(this);
					lv.setOnScrollListener(this);
					lv.setSelection(floorindex);
					setFloor(curFloor.getName());
					configLanguage();

					// The map view receives the screen density in dots per inch from the default
					// display.
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					int density = dm.densityDpi;
					mv.setDPI(density);
					setControlVisiblity(View.VISIBLE);

					mv.setOpened(true);

					mv.setRenderFirst(true);

					// ScanManager gets the map, the database, the notice adapter and the list. Its
					// callback re-applies setPushVisble with the stored push setting.
					scanManager = new ScanManager(this, mv, _mapDB,new SetVisblelistener() {

						@Override
						public void setVisble() {
							setPushVisble(ShareData.getShareBooleanData(IndoorMapActivity.this, CommonUtil.ISNOPUSH));
						}
					});
					scanManager.setAdapter(adapter);
					scanManager.setList(noticelist);
					setPushVisble(ShareData.getShareBooleanData(IndoorMapActivity.this, CommonUtil.ISNOPUSH));

					// Once the map is open, beacons and push messages are fetched from the server
					// since their stored last times, and the locator loads its fingerprint data.
					updateBeacon();
					updatePushMessage();
			
					if(_location != null) {
						_location.loadFingerprint();
					}

				} else {
					CommonUtil.showToast(IndoorMapActivity.this, "地图打开失败");
					bMapOpened = false;
				}
			}
		}
	}

	/**
	 * Fetches beacons changed since the last time stored for this building and saves or updates
	 * each one. Only HTTP 200 saves anything; other statuses show their status message as a toast.
	 */
	private void updateBeacon() {
		IBeaconsRequest req = new IBeaconsRequest();
		req.indoorid = Integer.parseInt(reqIndoorId);
		req.lasttime = _mapDB.getBeaconLastTime(reqIndoorId);
		
		Call<IBeaconsResponse> call = CommonUtil.gHttpMethods.getIBeacon(req);
		call.enqueue(new retrofit2.Callback<IBeaconsResponse>() {
			@Override
			public void onFailure(Call<IBeaconsResponse> arg0, Throwable arg1) {
				MyLog.e("IndoorMapActivity", arg1.getMessage());
				CommonUtil.showToast(IndoorMapActivity.this, "IBeacon信息更新失败");
			}

			@Override
			public void onResponse(Call<IBeaconsResponse> arg0, Response<IBeaconsResponse> arg1) {

				int code = arg1.code();

				if (200 == code) {
					IBeaconsResponse mapResp = arg1.body();
					if (mapResp != null && mapResp.beacons != null) {
						for (int i = 0; i < mapResp.beacons.size(); i++) {
							_mapDB.saveAndUpdataIBeacon(mapResp.beacons.get(i));
						}
					}
				}
				else {
					CommonUtil.showToast(IndoorMapActivity.this, arg1.message());
					MyLog.e("IndoorMapActivity", arg1.message());
				}

			}

		});
	}

	/**
	 * Fetches push messages since the stored last time, and a returnCode other than 0 shows the
	 * server message. On success with a non-blank maxpushnum, the limit is stored as
	 * promotionLimit, every message is saved, and the scan manager reloads them. If any message
	 * needs beacons, message 16 starts beacon scanning. With a blank maxpushnum nothing is saved.
	 */
	private void updatePushMessage() {
		PushMessageRequest req = new PushMessageRequest();
		req.indoorid = Integer.parseInt(reqIndoorId);
		req.lasttime = _mapDB.getPushMessageLastTime(reqIndoorId);
		
		Call<PushMessageResponse> call = CommonUtil.gHttpMethods.getPushMessages(req);
		call.enqueue(new retrofit2.Callback<PushMessageResponse>() {
			@Override
			public void onFailure(Call<PushMessageResponse> arg0, Throwable arg1) {
				MyLog.e("IndoorMapActivity", arg1.getMessage());
				CommonUtil.showToast(IndoorMapActivity.this, "推送信息更新失败");
			}

			@Override
			public void onResponse(Call<PushMessageResponse> arg0, Response<PushMessageResponse> arg1) {
				PushMessageResponse mapResp = arg1.body();
				if (null != mapResp) {
					if (0 != mapResp.returnCode) {
						CommonUtil.showToast(IndoorMapActivity.this,mapResp.message);
					} else {
						if (!CommonUtil.isBlank(mapResp.maxpushnum)) {
							ShareData.setShareIntData(IndoorMapActivity.this, "promotionLimit",Integer.parseInt(mapResp.maxpushnum));

							if (mapResp.messages != null) {
								for (int i = 0; i < mapResp.messages.size(); i++) {
									_mapDB.saveAndUpdataPushMessage(mapResp.messages.get(i));
								}
							}
							if (scanManager != null) {
								scanManager.loadPushMessage();
								scanManager.listScrollUp();
								if(scanManager.hasIBeaconPush()) {
									handler.sendEmptyMessage(16);
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Downloads map and positioning data on a worker thread, and IndoorHelper.download also
	 * receives the handler. Success posts message 2 to reopen the map; failure posts message 3 for
	 * the error toast and the reload panel.
	 */
	public void downloadMap(final String mapurl, final long mapSize,final String wifiurl, final long wifiSize) {
		new Thread() {
			@Override
			public void run() {
				boolean f = IndoorHelper.download(getApplicationContext(),handler, mapurl, mapSize, wifiurl, wifiSize,reqCityId,reqIndoorId);
				if (f) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	/**
	 * On a worker thread, downloads the style archive into the building folder and unpacks it into
	 * styleGroup. It then copies every file whose name contains .png into the shared POI icon
	 * cache.
	 */
	public void downloadStyle(final String StyleURL, final String styleMD5) {
		new Thread() {
			@Override
			public void run() {
				if (!CommonUtil.isBlank(StyleURL)) {
					boolean styleFlag = IndoorHelper.downloadZip(null, null,StyleURL, IndoorHelper.getMapIndoorPath(IndoorMapActivity.this, reqCityId,reqIndoorId));
					String path = IndoorHelper.getMapIndoorPath(IndoorMapActivity.this, reqCityId, reqIndoorId);
					String stylepath = path + File.separator+"styleGroup";
					IndoorHelper.loadZipToPath(path, stylepath);
					String poipath = IndoorHelper.getMapDataPath(IndoorMapActivity.this) + File.separator+"cache"+File.separator+"poi";
					File file = new File(stylepath);
					if (file.exists()) {
						File[] childFile = file.listFiles();
						// An empty or unreadable styleGroup folder returns here, before the MD5 is
						// stored.
						if (childFile == null || childFile.length == 0) {
							return;
						}
						for (File f : childFile) {
							String filename = f.getName();
							String filepath = f.getAbsolutePath();
							if (filename.contains(".png")) {
								IndoorHelper.copyFile(filepath,poipath +File.separator+ filename);
							}
						}
					}
					// The MD5 is stored only after a successful download, and checkVersion sends
					// it with the next request.
					if (styleFlag) {
						ShareData.setShareStringData(IndoorMapActivity.this,CommonUtil.STYLEMD5, styleMD5);
					}
				}
			}
		}.start();
	}


	/**
	 * Runs on the UI thread. Worker threads, network callbacks and the render listener post their
	 * results here by message code.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:{
				openRequestMap();
			}
				break;
			case 3:{
				ProgressUtil.hide();
				CommonUtil.showToast(IndoorMapActivity.this, "下载数据失败,请重新下载");

				reloadVisible();
				break;
			}
			// Download progress: arg1 is the percentage shown in the progress dialog, so 42 shows
			// "42%".
			case 4:{
				int arg = msg.arg1;
				ProgressUtil.setMessage(arg + "%");
			}
				break;
			// Hides progress and the update banner, then shows the reload panel when the map is
			// missing or failed to open.
			case -1:{
				ProgressUtil.hide();
				updatemap.setVisibility(View.GONE);
				reloadVisible();
				break;
			}
			// Carries a space id in arg1 from highlightStallCode. The id is turned back into a
			// string and located as a space (type 3).
			case 15:{
				if (mv != null) {
					String keyword = String.valueOf(msg.arg1);
					locationBySearch(keyword, 3);
				}
			}
				break;
			// Starts Bluetooth LE scanning and forwards each scanned beacon's uuid, major and
			// minor as strings to the scan manager.
			case 16:{
				startBLESCanner();
				BLESCanner.getInstance().setListener(new IBLEScanListener() {

					@Override
					public void onScanned(String uuid, int major, int minor, int RSSI, int txPower) {
						if (scanManager != null && _mapDB != null) {
							scanManager.ScanBeacon(uuid,String.valueOf(major),String.valueOf(minor));
						}
					}

					@Override
					public void onScannedIgnorePause(String arg0, int arg1,int arg2, int arg3, int arg4) {}
				});
			}
				break;
			// Asks the scan manager for the push messages of the current floor, by floor name.
			case 17:{
				if(scanManager != null && _mapDB != null) {
					scanManager.pushFloorMessage(curFloor.getName());
				}
			}
				break;
			// Posted before each render, it shows or hides the location marker for the current
			// floor.
			case 18:{
				drawLocationMark();
			}
				break;
			default:
				break;
			}
		}
	};

    /**
     * Receives each result of the Wi-Fi locator. Errors hide the marker and cancel a pending
     * automatic start. Fixes are recorded, then drive follow mode, route snapping and re-planning,
     * and finally the marker.
     */
    OnLocationReceiver locationListener = new OnLocationReceiver() {
		@Override
		public void onReceive(int code, String strMessage) {

			if (code == LocationBase.STATUS_ERR) {

				if(mv != null && locationMark !=null)
		        {
					locationMark.hideMark();
		        }

				if(autoLocationNavi) {
					autoLocationNavi = false;
					ProgressUtil.hide();
				}
				MyLog.e(TAG,strMessage);

			} else {
				// The heading is made relative to the building by subtracting the building angle,
				// so a heading of 90 on a building at 30 gives 60. A fix without a point or floor
				// name is ignored.
				GeoPoint point = _location.getCurrentPoint();
				String floorname = _location.getCurrentFloorName();
				double rotate = _location.getCurrentRotate() - mv.getCurBuildingAngle();
				if (point == null || CommonUtil.isBlank(floorname)) {
					return;
				}

				// In AR mode the point goes to the handler as message 19 and nothing else runs,
				// not even recording.
				if(mStart_AR) {
					Message msg = Message.obtain();
					msg.what = 19;
					msg.obj = point;
					if (handler != null) {
						handler.sendMessage(msg);
					}
					return;
				}

				// Every accepted fix is recorded with the user's MAC address, and freeMemory sends
				// the records when the activity is destroyed.
				RecordUtil.addRecord(IndoorMapActivity.this,reqCityId, reqIndoorId, point.getX(), point.getY(), floorname, CommonUtil.userinfo.mac, "");
				// A waiting automatic request uses this fix. With a route end set, the fix becomes
				// the start point named as the user's position; otherwise, in parking-by-location
				// mode, it is saved as parking type 1. The flag is cleared afterwards in either
				// case.
				if(autoLocationNavi) {

					ProgressUtil.hide();

				    if (_navigation.get_endPoint() != null) {
				    	NaviPoint startPOI = new NaviPoint();
				    	startPOI.FloorNumber = mv.getCurBuilding().getFloorByName(floorname).getNumber();
				    	startPOI.indoorID = Integer.parseInt(reqIndoorId);
				    	startPOI.isInSidePoi = true;
				    	startPOI.name = "我的位置";
				    	startPOI.mX = point.getX();
				    	startPOI.mY = point.getY();
				    	startPOI.Links = null;
						_navigation.set_startPoint(startPOI);

						setPoint(0, floorname, point, Integer.MAX_VALUE);

						startEt.setText(startPOI.name);

				    } else if (mMapState == MapStateMode.PARKING_LOCATION) {
						saveParing(1,point.getX(), point.getY(), mv.getCurBuilding().getFloorByName(floorname).getNumber(),null);
					}
				}
				autoLocationNavi = false;

				Floor tempFloor= mv.getCurBuilding().getFloorByName(floorname);

                // Geofenced push messages near this fix are marked on the map with the promotion
                // icon. setPoint does not delete earlier promotion marks first.
                if(scanManager != null && _mapDB != null) {
                   Map<PushMessage, GeoPoint> mapPpush = scanManager.scanFence(point,floorname);
                   if (mapPpush != null && !mapPpush.isEmpty()) {
                       for (Map.Entry<PushMessage, GeoPoint> entry : mapPpush.entrySet()) {
						   GeoPoint messagenpoint=entry.getValue();
						   setPoint(0, floorname, messagenpoint, mark_pormotionID);
                       }
                   }
                }

				// In follow mode the map switches to the fix's floor and centres on it.
				if (isFollow) {
					curFloor = tempFloor;
					setFloor(tempFloor.getName());
					mv.setMapCenter(point.getX(),point.getY());
					setFollowMode(FOLLOW_MODE);
				}

				// While a route exists, free mode is limited. mNotFollowCount counts up to 5, the
				// sixth such fix sets follow mode again when a fix is available, and centring
				// resumes from the fix after that.
				if (_navigation.hasRoute()) {
					if (!isFollow) {
						if (mNotFollowCount < 5) {
							mNotFollowCount++;
						} else {
							setFollowMode(FOLLOW_MODE);
						}
					}

					// A fix that matches the route is replaced by the matched route point, so the
					// marker moves along the path, and the deviation count restarts.
					GeoPoint navPoint = _navigation.mathPointInRoute(point,tempFloor.getNumber());
					if (navPoint != null) {
						mDeviatedCount = 0;
						point.setGeoPoint(navPoint);
					} else {
						// After several fixes off the route, re-plan from the current position
						if (3 == mDeviatedCount) {
							mDeviatedCount = 0;
							NaviPoint endPOI = _navigation.get_endPoint();
							clearOverLayer();
							GeoPoint endPoint = new GeoPoint();
							endPoint.setX(endPOI.mX);
							endPoint.setY(endPOI.mY);
							setPoint(0, mv.getCurBuilding().getFloorByNumber(endPOI.FloorNumber).getName(), endPoint, mark_endID);
							endEt.setText(endPOI.name); 
							_navigation.set_endPoint(endPOI);

							NaviPoint startPOI = new NaviPoint();
							startPOI.FloorNumber = tempFloor.getNumber();
							startPOI.indoorID = Integer.parseInt(reqIndoorId);
							startPOI.isInSidePoi = true;
							startPOI.name = "我的位置";
							startPOI.mX = point.getX();
							startPOI.mY = point.getY();
							startPOI.Links = null;
							_navigation.set_startPoint(startPOI);

							setPoint(0, floorname, point, Integer.MAX_VALUE);
							startEt.setText(startPOI.name); 

							// routing computes the new path, and return skips drawing the marker
							// for this fix.
							routing();
							return;
						} else {
							mDeviatedCount++;
						}
					}
				}
				
				// When the fix matched the route, the marker is drawn at the snapped point.
				addLocationMark(rotate, point.getX(), point.getY(), tempFloor.getNumber());

			}
		}
	};

        /**
         * Hooks into the map's render cycle. Before each render it asks the handler to refresh the
         * location marker; before and after rendering it reacts to specific map event types.
         */
        MapRenderEventListener mapRenderEventListener = new MapRenderEventListener(mv) {
            @Override
            public void beforeRenderEvent() {
                if(mv != null) {

                    handler.sendEmptyMessage(18);

                    int EventType = mv.getMapEventType();
                    switch (EventType) {
                        // On event type 3, an open heat map is closed and requested again for the
                        // current floor.
                        case 3: {
                            if (isHeatMapOpened) {
                                closeHeatMap();
                                openHeatMap();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }

            @Override
            public void afterRenderEvent() {

                if(mv != null) {
                    int EventType = mv.getMapEventType();
                    switch (EventType) {
                        // On event type 1, the current floor is read and the stored logo
                        // assignments are applied, with numeric keys parsed as ids and values used
                        // as logo names. The version check then runs again.
                        case 1: {
                            curFloor = mv.getCurBuilding().getCurFloor();

                            Map<String, String> map = IndoorHelper.readLogoJsonXy(IndoorMapActivity.this, reqCityId,reqIndoorId);
                            if (map != null && map.size() > 0) {
                                int[] idList = new int[map.size()];
                                String[] logoNameList = new String[map.size()];
                                int i = 0;
                                for (Map.Entry<String, String> entry : map.entrySet()) {
                                    String key = entry.getKey();
                                    String value = entry.getValue();
                                    idList[i] = Integer.parseInt(key);
                                    logoNameList[i] = value;
                                    i++;
                                }
                                mv.updateLogo(idList, logoNameList);
                            }

                            checkVersion();
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        };

	/**
	 * Handles a tap at screen coordinates. The item picked on the current floor decides whether a
	 * parking spot, a route start or end, or a plain selection is set. Any exception is printed
	 * and the tap is ignored.
	 */
	public MapSelectedListener mapSelectedListener = new MapSelectedListener() {

		@Override
		public void onSelectedGeometry(float x, float y) {

			if (mv != null) {
				try {

					PickModel pickModel;
					float floornumber = curFloor.getNumber();

					pickModel = mv.pickModel(x, y, floornumber,"FLOOR,POI,SPACE,OVERLAY_MARK,OVERLAY_POLYLINE");

					// Items without an id or a name are ignored.
					if (pickModel.getID() != -1 && !CommonUtil.isBlank(pickModel.getName())) {

						// A tap on a search result mark (id Integer.MAX_VALUE - 2, type 4) does
						// nothing.
						if (Integer.MAX_VALUE - 2 == pickModel.getID() && 4 == pickModel.getType()) {
							return;
						}

						// Spaces whose type code begins with 99 only clear the space highlight.
						if(pickModel.getSpaceType().startsWith("99")) {
							mv.unhighlight("SPACE");
							return;
						}

						// Types 2, 3 and 4 are selectable places. Any other type removes the
						// search marks and hides the POI grid.
						if(2 == pickModel.getType() || 3 == pickModel.getType() || 4 == pickModel.getType()) {
							mv.setMapCenter(pickModel.getX(), pickModel.getY());

							 // In parking-by-map mode the spot is marked at once but saved as
							 // parking type 2 only if the user confirms; saving also resets the
							 // map state.
							 if (MapStateMode.PARKING_MAP == mMapState) {
								 final GeoPoint selectPoint = new GeoPoint();
								 selectPoint.setX(pickModel.getX());
								 selectPoint.setY(pickModel.getY());
								 setPoint(0, mv.getCurBuilding().getFloorByNumber(floornumber).getName(), selectPoint, mark_ParkingID);
									new AlertDialog.Builder(IndoorMapActivity.this)
											.setTitle("确认")
											.setMessage("是否将当前点保存为停车位?")
											.setCancelable(false)
											.setInverseBackgroundForced(false)
											.setPositiveButton("是",new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													saveParing(2,selectPoint.getX(), selectPoint.getY(), mv
																	.getCurBuilding()
																	.getCurFloorNumber(),null);
												}
											}).setNegativeButton("否", null).show();

							} else {

								// Link ids of the picked item are copied into an array for
								// _selectPoint.Links; the array stays null when the item has no
								// links.
								int[] Link = null;
								if (pickModel.getLinkList() != null && pickModel.getLinkList().size() > 0) {
									int num = pickModel.getLinkList().size();
									Link = new int[num];
									for (int i = 0; i < num; i++) {
										Link[i] = pickModel.getLinkID(i);
									}
								}

								String pikName = pickModel.getName();
								String Name;
								if (pikName != null && pikName.length() > 0) {
									Name = pikName;
								} else {
									Name = "地图上的点";
								}

								_selectPoint.FloorNumber = mv.getCurBuilding().getCurFloorNumber();
								_selectPoint.indoorID = Integer.parseInt(reqIndoorId);
								_selectPoint.isInSidePoi = true;
								_selectPoint.name = Name;
								_selectPoint.mX = pickModel.getX();
								_selectPoint.mY = pickModel.getY();
								_selectPoint.Links = Link;
								
		                        GeoPoint selectPoint = new GeoPoint();
			                    selectPoint.setX(_selectPoint.mX);
			                    selectPoint.setY(_selectPoint.mY);

			                    // In NAV_Start or NAV_End the tapped place is copied and becomes
			                    // that route point, with its mark and text. Otherwise it only gets
			                    // the single selection mark. The popup is requested afterwards,
			                    // but showPopup does nothing outside the idle state.
			                    if (MapStateMode.NAV_Start == mMapState) {

									NaviPoint startPoint = new NaviPoint();
									startPoint.copy(_selectPoint);
									setPoint(0, mv.getCurBuilding().getFloorByNumber(_selectPoint.FloorNumber).getName(), selectPoint, mark_startID);

									startEt.setText(_selectPoint.name); 
									_navigation.set_startPoint(startPoint);

								} else if (MapStateMode.NAV_End == mMapState) {

									NaviPoint endPoint = new NaviPoint();
									endPoint.copy(_selectPoint);
									setPoint(0, mv.getCurBuilding().getFloorByNumber(_selectPoint.FloorNumber).getName(), selectPoint, mark_endID);

									endEt.setText(_selectPoint.name); 
									_navigation.set_endPoint(endPoint);

								} else {
									setPoint(0, mv.getCurBuilding().getFloorByNumber(_selectPoint.FloorNumber).getName(), selectPoint, mark_selectID);
								}


								showPopup(pickModel.getType(),pickModel.getID(),pickModel.getSpaceCode());
							}
						} else {
							mv.getOverLayer().deleteMark(mark_searchID);
							setPoiGone();
						}
					}
				} catch(Exception  e) {
					e.printStackTrace();
				}
			}
		}
	};

    /**
     * Fills the place card, but only in the idle map state and while the route panel is hidden.
     * Spaces and POIs (types 3 and 4) list their push messages. Type 2 shows the first
     * surroundings entry whose related gate id equals spaceID.
     */
    public void showPopup(int PoiType,int spaceID,String placeNo) {
    	
		if (MapStateMode.NULL == mMapState) {

			Boolean boo=toDetailView.getVisibility()!=View.VISIBLE;
			if(boo) {
				lv_promotion.setVisibility(View.GONE);
				lv_coupon.setVisibility(View.GONE);
				seperate.setVisibility(View.GONE);
				info_arround.setVisibility(View.GONE);
				lv_click.setVisibility(View.GONE);

				if ((3 == PoiType || 4 == PoiType) && _mapDB != null ) {
					List<PushMessage> messagepushlist = _mapDB.findPushMessageBySpaceID(reqIndoorId, spaceID);
					if (messagepushlist != null && messagepushlist.size() > 0) {
						lv_promotion.setVisibility(View.VISIBLE);
						addPromotionList(messagepushlist);
					}
				}
				
				if (2 == PoiType) {
					List<IndoorArround> readIndoorArround = IndoorHelper.readIndoorArround(this, reqCityId, reqIndoorId);
					if (readIndoorArround != null) {
						for (int i = 0; i < readIndoorArround.size(); i++) {
							IndoorArround indoorArround = readIndoorArround.get(i);
							if (indoorArround.relatedGateId.equals(spaceID + "")) {
								info_arround.setVisibility(View.VISIBLE);
								addArround(indoorArround);
								break;
							}
						}
					}
				}
				
				shop_name.setText(_selectPoint.name);
				// The stall label and number follow the floor name only when a stall number
				// exists. For example, floor F1 with stall A12 gives F1, the label, then A12; a
				// blank stall gives just F1.
				String message = "  铺位号：";
				if(CommonUtil.isBlank(placeNo)) {
					message = "";
				} else {
					message+=placeNo;
				}
				shop_info.setText(mv.getCurBuilding().getCurFloor().getName() + message);
				
				view_promotion.setVisibility(View.VISIBLE);
				info_promotion.setVisibility(View.GONE);
				lv_click.setVisibility(View.GONE);

				moreDetailView.setVisibility(View.VISIBLE);
				navgation_btn_up.setVisibility(View.VISIBLE);
				navgation_btn_down.setVisibility(View.VISIBLE);
			}

		}
	}
	

	/**
	 * Converts bytes to megabytes rounded to two decimals. For example, 1,000,000 bytes is 0.9537
	 * MB, which rounds via 95 / 100 to "0.95MB", and 5,242,880 bytes gives "5.0MB".
	 */
	private String calSize(long size) {
		double c = size / 1024.0/1024.0;
		double c_m = (double) Math.round(c * 100) / 100;
		String d = c_m + "MB";
		return d;
	}

	/**
	 * Opens the search screen with request code 0; its choice comes back through onActivityResult.
	 */
	public void showSearchPopup() {
		if (mv != null) {
			Intent intent = new Intent(this, IndoorSearchActivity.class);
			startActivityForResult(intent, 0);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the Bluetooth enable prompt from startBLESCanner, and agreeing to it
		// starts scanning.
		if(2 == requestCode){
			switch (resultCode) {
				case RESULT_OK: {
					startBLESCanner();
					break;
				}
				default:
					break;
			}
		} else {

			// For any other request, RESULT_OK (-1) carries a category search. The custom codes 1
			// to 5 mean: locate an id, mark a keyword, open a push message, reopen the map, and
			// choose a parking method.
			switch (resultCode) {
				case RESULT_OK: {
					boolean ispoi = data.getExtras().getBoolean("ispoi");
					String key = data.getExtras().getString("key");
					String classCode = data.getExtras().getString("classCode");
					searchClassify(ispoi, key, classCode);
					break;
				}
				case 1: {
					String id = data.getExtras().getString("id");
					int type = data.getIntExtra("type", 3);

					// The request code tells which screen answered. 0 comes from the search,
					// style, promotion, surroundings and parking screens. 1 comes from the
					// start/end input screen, whose result fills a route point.
					switch (requestCode) {
						case 0:
							locationBySearch(id, type);
							break;
						case 1:
							locationByInput(id, type);
							break;
						default:
							break;
					}
					break;
				}
				case 2:
				{
					String keyword = data.getExtras().getString("key");
					displaySearchMark(keyword);
					break;
				}
				case 3:
				{
					String messageid = data.getExtras().getString("messageid");
					if (_mapDB != null) {
						PushMessage messagepush = _mapDB.findPushMessageByID(messageid);
						showMessagePopup(messagepush);
					}
					break;
				}
				case 4:
				{
					if (mv != null) {
						openRequestMap();
					}
					break;
				}
				// Parking type 1 waits for the next fix when the locator is ready, otherwise it
				// shows a toast. Type 2 waits for a map tap, and type 3 saves the entered text at
				// once.
				case 5: {
					if (mv != null) {
						int ParkingType = data.getIntExtra("type",-1);
						switch (ParkingType) {
							case 1:{
								if (_location.isinit()) {
									autoLocationNavi = true;
									mMapState = MapStateMode.PARKING_LOCATION;
									ProgressUtil.show(this,"获取定位中");
								}else {
									CommonUtil.showToast(this,"无法定位定位！请选择其他方式");
								}
								break;
							}
							case 2:{
								mMapState = MapStateMode.PARKING_MAP;
								break;
							}
							case 3:{
								String message = data.getStringExtra("info");
								saveParing(3, 0, 0, 0, message);
								break;
							}
							default:
								break;
						}
					}
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Marks every shop found by the keyword in two search modes plus a space search across all
	 * floors (floor -999). Earlier overlays are cleared first, and follow mode is left so the map
	 * does not jump back to the user.
	 */
	private void displaySearchMark(String keyword) {

		setFollowMode(FREE_MODE);

		List<Shop> list = new ArrayList<Shop>();
		SearchUtil.searchByAllMode(list, keyword,2);
		SearchUtil.searchByAllMode(list, keyword,0);
		SearchUtil.searchSpace(list,keyword,-999.0f,-1,-1,-1);

		clearOverLayer();

		edittext.setText(keyword);

		for (int i = 0; i < list.size(); i++) {
			Shop shop = list.get(i);
			GeoPoint geopoint = new GeoPoint();
			geopoint.setX(shop.x);
			geopoint.setY(shop.y);
			setPoint(0, shop.floorname, geopoint,mark_searchID);
		}
	}

	/**
	 * Searches by category code and parses the results relative to the current floor. If the first
	 * result lies on another floor, the map switches to that floor.
	 */
	private void searchClassify(Boolean ispoi, String key, String classCode) {

		if (mv != null) {

			String result = Searcher.search("", "", classCode,-999.0f, -1, -1, -1, 999, 0);

			clearOverLayer();

			mv.resetInitialZoomScale();

			edittext.setText(key);
			
			List<PoiInfo> poiinfos = SearchUtil.parseSearchResult_NearFloor(result,curFloor.getNumber());
			if (poiinfos.size() > 0) {

				setFollowMode(FREE_MODE);

				if (!poiinfos.get(0).getFloorName().equals(curFloor.getName())) {
					setFloor(poiinfos.get(0).getFloorName());
				} 

				int size = poiinfos.size();
				int[] vecPOIID = new int[size];

				// Every class code except the one compared here gets search marks, and with ispoi
				// false the matched spaces are highlighted too. That one code draws randomly
				// coloured theme marks instead.
				if (classCode == null || !classCode.equals("101403")) {

					for (int i = 0; i < poiinfos.size(); i++) {
						PoiInfo poiinfo = poiinfos.get(i);
						vecPOIID[i] = poiinfo.getFid();
						GeoPoint point = new GeoPoint();
						point.setX(poiinfo.getX());
						point.setY(poiinfo.getY());
						setPoint(0, poiinfo.getFloorName(), point,mark_searchID);
					}

					if(!ispoi) {
						mv.highlight(vecPOIID,"SPACE");
					}
				} else {
					drawThemePOI(poiinfos);
				}
			} else {
				if (ispoi) {
					CommonUtil.showToast(IndoorMapActivity.this, "该楼层没有此设施，去其他楼层找找吧！");
				} else {
					CommonUtil.showToast(IndoorMapActivity.this, "该楼层没有此设施，去其他楼层找找吧！");
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (R.id.iv_help == v.getId()) {
			ShareData.setShareBooleanData(IndoorMapActivity.this,CommonUtil.HELPFRIST, true);
			iv_help.setVisibility(View.GONE);
		} else if (R.id.iv_search == v.getId()) {

			// The search button toggles the POI grid, and hiding goes through the shrink
			// animation.
			if(gv_poi.getVisibility() == View.VISIBLE) {
				gv_poi.startAnimation(scaleanimation2);
			} else if(gv_poi.getVisibility() == View.GONE) {

				pa.setData(getMaxFivePoiInfo());
				gv_poi.setVisibility(View.VISIBLE);
				gv_poi.startAnimation(scaleanimation1);

			}

		} else if (R.id.iv_cancel == v.getId()) {
			finish();

		} else if (R.id.reload_layout == v.getId()) {	
			openRequestMap();
			
		} else if (R.id.updatemapTv == v.getId()) {
			downDialog("是否更新！", false);

		} else if (R.id.close == v.getId()) {
			updatemap.setVisibility(View.GONE);

		} else if (R.id.iv_path == v.getId()) {
			// The route button toggles the route panel and puts the map into start selection. When
			// an end is set but no route exists and the locator is ready, the next fix becomes the
			// start.
			if(mv!=null) {

				moreDetailView.setVisibility(View.GONE);
				if(toDetailView.getVisibility() == View.VISIBLE) {
					toDetailView.setVisibility(View.GONE);
				} else if(View.GONE == toDetailView.getVisibility())  {
					toDetailView.setVisibility(View.VISIBLE);
				}

			if (_navigation.get_endPoint() != null) {
				if (!_navigation.hasRoute()){
					if (_location.isinit()) {
						autoLocationNavi = true;
						ProgressUtil.show(this, "获取定位中");
					}
				}
			}
			mMapState = MapStateMode.NAV_Start;
			}
		} else if (R.id.iv_location == v.getId()) {

			setFollowMode(FOLLOW_MODE);
			
		} else if (R.id.iv_style == v.getId()) {
			Intent intent = new Intent(this, IndoorStyleActivity.class);
			intent.putExtra("reqCityId", reqCityId);
			intent.putExtra("reqIndoorId", reqIndoorId);
			startActivityForResult(intent, 0);

		} else if (R.id.iv_clear == v.getId()) {
			if (mv != null) {
				CommonUtil.showToastLong(this, "清除地图覆盖物");
				clearOverLayer();
			}
		} else if (R.id.startEt == v.getId()) {
			// The three start controls and the three end controls all open the input screen with
			// request code 1 after setting the mode, so the chosen place fills that route point.
			mMapState = MapStateMode.NAV_Start;
			Intent intent = new Intent(this, IndoorInputActivity.class);
			startActivityForResult(intent, 1);

		} else if (R.id.startNav == v.getId()) {
			mMapState = MapStateMode.NAV_Start;
			Intent intent = new Intent(this, IndoorInputActivity.class);
			startActivityForResult(intent, 1);

		} else if (R.id.nav_rly1 == v.getId()) {
			mMapState = MapStateMode.NAV_Start;
			Intent intent = new Intent(this, IndoorInputActivity.class);
			startActivityForResult(intent, 1);

		} else if (R.id.endEt == v.getId()) {
			mMapState = MapStateMode.NAV_End;
			Intent intent = new Intent(this, IndoorInputActivity.class);
			startActivityForResult(intent, 1);

		} else if (R.id.endNav == v.getId()) {
			mMapState = MapStateMode.NAV_End;
			Intent intent = new Intent(this, IndoorInputActivity.class);
			startActivityForResult(intent, 1);

		} else if (R.id.nav_rly2 == v.getId()) {
			mMapState = MapStateMode.NAV_End;
			Intent intent = new Intent(this, IndoorInputActivity.class);
			startActivityForResult(intent, 1);

		
		} else if (R.id.change_btn == v.getId()) {

			// clearNaviRoute removes the old path and the start and end marks before routing draws
			// them again with a new path.
			clearNaviRoute();

			routing();

		} else if (R.id.switch_btn == v.getId()) {
			switchPoint();

		} else if (R.id.edittext == v.getId()) {
			showSearchPopup();

		} else if (R.id.navgation_btn_up == v.getId()
				|| R.id.navgation_btn_down == v.getId()) {

			// The navigation buttons route to the selected place: it becomes the end point, and
			// when the locator is ready the next fix becomes the start. Outside the idle state,
			// only the overlays are cleared and the panel is shown.
			if (mv != null) {

                clearOverLayer();

				toDetailView.setVisibility(View.VISIBLE);
				if (mMapState == MapStateMode.NULL) {
					NaviPoint endPoint = new NaviPoint();
					endPoint.copy(_selectPoint);
					endEt.setText(_selectPoint.name);
					_navigation.set_endPoint(endPoint);

					GeoPoint point = new GeoPoint();
					point.setX(_selectPoint.mX);
					point.setY(_selectPoint.mY);
					setPoint(0, mv.getCurBuilding().getFloorByNumber(endPoint.FloorNumber).getName(), point,mark_endID);

					if (_location.isinit()) {
						autoLocationNavi = true;
						ProgressUtil.show(this,"获取定位中");
					}
					mMapState = MapStateMode.NAV_Start;
				}
			}
		} else if (R.id.lv_promotion == v.getId() || R.id.lv_coupon == v.getId()) {

			if (_mapDB != null) {

				view_promotion.setVisibility(View.GONE);
				info_promotion.setVisibility(View.VISIBLE);
				lv_click.setVisibility(View.VISIBLE);
			}

		} else if (R.id.notice_gonggao == v.getId()) {
			// A stored ISNOPUSH of true means pushes are off. The indicator is first updated to
			// the flipped value and then the flipped value is saved, so true becomes false and the
			// notice list can show again.
			Boolean isnopush = ShareData.getShareBooleanData(IndoorMapActivity.this, CommonUtil.ISNOPUSH);
			setPushVisble(!isnopush);
			if (isnopush) {
				ShareData.setShareBooleanData(IndoorMapActivity.this, CommonUtil.ISNOPUSH, false);
			} else {
				ShareData.setShareBooleanData(IndoorMapActivity.this, CommonUtil.ISNOPUSH, true);
			}
		} else if (R.id.notice_liebiao == v.getId()) {
			Intent intent = new Intent(this, IndoorPromotionActivity.class);
			intent.putExtra("reqCityId", reqCityId);
			intent.putExtra("reqIndoorId", reqIndoorId);
			startActivityForResult(intent, 0);

		} else if (R.id.tv_arround == v.getId()) {
			Intent intent = new Intent(this, IndoorArroundActivity.class);
			intent.putExtra("reqCityId", reqCityId);
			intent.putExtra("reqIndoorId", reqIndoorId);
			startActivityForResult(intent, 0);

		} else if (R.id.lv_click == v.getId()) {
			moreDetailView.setVisibility(View.GONE);

		} else if (R.id.iv_navpark == v.getId()) {
			if (mv != null) {
				clearOverLayer();
				Intent intent = new Intent(this, IndoorParkingActivity.class);
				startActivityForResult(intent, 0);
			}
		} else if (R.id.iv_navpark_found == v.getId()) {
			if (mv != null) {
				foundParking();
			}

		} else if(R.id.tv_heatmap == v.getId()) {

			// The heat-map button toggles the overlay. Opening only takes effect once both the
			// bounds request and the image download succeed.
			if(isHeatMapOpened) {
				closeHeatMap();
			} else {
				openHeatMap();
			}
		}
	}

	/**
	 * Returns the map to its idle state. It removes every fixed-id mark except the location and
	 * heat-map marks, hides the grid and panels, and clears highlights and the route. It also
	 * resets the floor list's route markers to -999, the map state, the texts, the navigation
	 * points and the deviation count.
	 */
	private void clearOverLayer() {
		if (mv != null) {
			mv.getOverLayer().deleteMark(mark_startID);
			mv.getOverLayer().deleteMark(mark_endID);
			mv.getOverLayer().deleteMark(mark_searchID);
			mv.getOverLayer().deleteMark(mark_selectID);
			mv.getOverLayer().deleteMark(mark_pormotionID);

			mv.getOverLayer().deleteMark(mark_ParkingID);

			mv.getOverLayer().deleteMark(mark_Theme_red);
			mv.getOverLayer().deleteMark(mark_Theme_yellow);
			mv.getOverLayer().deleteMark(mark_Theme_green);

			setPoiGone();
			moreDetailView.setVisibility(View.GONE);
			toDetailView.setVisibility(View.GONE);

			mv.unhighlight("POI");
			mv.unhighlight("SPACE");
			clearNaviRoute();
			if (fa != null) {
				fa.setStartFloorIndex(-999);
				fa.setEndFloorIndex(-999);
			}
			mMapState = MapStateMode.NULL;
			startEt.setText("");
			endEt.setText(""); 
			_navigation.clear();
			mDeviatedCount = 0;
			edittext.setText("");
		}
	}

	private void configLanguage() {
		if(mv != null) {
			mv.configLanguageShow(true, true);
		}
	}

	/**
	 * Floor list view, bound in initMap.
	 */
	private FloorListView lv;

	/**
	 * Taps in the floor list switch the map to the floor at that position. Taps in the grid run
	 * the category search of the tapped item. Both leave follow mode.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		if(mv != null) {
			setFollowMode(FREE_MODE);

			if (R.id.lv == arg0.getId()) {

				List<Floor> floors = mv.getCurBuilding().getFloors();
				String strFloorName = floors.get(arg2).getName();

				fa.setData(arg2);
				curFloor = mv.getCurBuilding().getFloorByName(strFloorName);
				mv.getCurBuilding().setCurFloor(curFloor.getName());

			} else if (R.id.gv_poi == arg0.getId()) {

				clearOverLayer();
				// This local poilist shadows the field but returns the same cached list.
				List<PoiInfo> poilist = getMaxFivePoiInfo();
				if(poilist != null) {
					PoiInfo poiinfo=poilist.get(arg2);
					searchClassify(true,poiinfo.getName(),poiinfo.getClassCode());
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Looks up the spaces that carry the requested stall code and locates the first one through
	 * message 15. Locating therefore runs on a later handler turn instead of inside
	 * openRequestMap.
	 */
	private void highlightStallCode() {

		if (mv != null && _mapDB != null) {
			if (!CommonUtil.isBlank(reqPlaceNo)) {
				List<Integer> list =  mv.getSpaceIDsByCode(reqPlaceNo);
				if (list != null && list.size() > 0) {
					int spaceId = list.get(0);
					Message msg = handler.obtainMessage();
					msg.arg1 = spaceId;
					msg.what = 15;
					handler.sendMessage(msg);
				}
			}
		}		
	}

	/**
	 * Removes the building's local database file and the shared cache folder. It is used on first
	 * run before the bundled archive is unpacked.
	 */
	private void clearAllData() {
		String databasePath = IndoorHelper.getMapIndoorPath(this, reqCityId, reqIndoorId) + "/localdata.db";
		clearData(databasePath);

		String cachepath = IndoorHelper.getMapDataPath(this) + File.separator + "cache";
		clearData(cachepath);
	}

	/**
	 * Renames the file or folder to its path plus the current time in milliseconds, then deletes
	 * the renamed copy recursively, so the original path is free at once. Missing paths are
	 * skipped.
	 */
	private void clearData(String path) {
		File file = new File(path);
		if (file.exists()) {
			File reFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
			file.renameTo(reFile);
			IndoorHelper.RecursionDeleteFile(reFile);
		}
	}

	/**
	 * Asks the server whether the map, positioning or style data are newer than the local copies.
	 * Versions that cannot be read locally are sent as -1.
	 */
	private void checkVersion() {
		RadioMeta radioWifi = IndoorHelper.readRadioMeta(this, reqCityId,reqIndoorId);
		BuildingMetaData mapMetaData = IndoorHelper.readMapBuildingInfoJson(this, reqCityId,reqIndoorId);

		String mapVer = "-1";
		String wifiver = "-1";
		if (mapMetaData != null) {
			mapVer = mapMetaData.dataVersion;
		}

		if (radioWifi != null) {
			wifiver = radioWifi.dataVersion;
		}

		final String oldMapVer = mapVer;
		final String oldWifiver = wifiver;

		MapVersionRequest req = new MapVersionRequest();
		// A blank building id is sent as -1.
		req.indoorId = CommonUtil.isBlank(reqIndoorId) ? -1 : Integer.parseInt(reqIndoorId);
		req.wifiDataType="phone";
		req.mapver = mapVer;
		req.wifiver = wifiver;
		req.stylemd5 = ShareData.getShareStringData(this,CommonUtil.STYLEMD5);
		req.fmtGeoVer = dataversion;
		req.fmtWifiVer = wifiversion;
		
		Call<MapVersionResponse> call = CommonUtil.gHttpMethods.checkMapVersion(req);
		call.enqueue(new retrofit2.Callback<MapVersionResponse>() {
			
			@Override
			public void onFailure(Call<MapVersionResponse> arg0, Throwable arg1) {
				ProgressUtil.hide();
				updatemap.setVisibility(View.GONE);
				reloadVisible();
				MyLog.e(TAG, arg1.getMessage());
				CommonUtil.showToast(IndoorMapActivity.this, "地图版本检查失败");
			}

			@Override
			public void onResponse(Call<MapVersionResponse> arg0, Response<MapVersionResponse> arg1) {
				ProgressUtil.hide();

				MapVersionResponse mapResp = arg1.body();
				// A null body, which Retrofit returns for a non-2xx status, throws at the first
				// field access. The catch logs it, hides the banner and shows the reload panel as
				// the failure path does.
				try {
					// A mid that is not a number is replaced by -1.
					if (!CommonUtil.isBlank(mapResp.mid)) {
						try {
							Integer.parseInt(mapResp.mid);
						} catch (NumberFormatException e) {
							mapResp.mid = "-1";
						}
					}
					// The server's building id replaces the requested one; this is how a request
					// without an id gets its building.
					reqIndoorId = mapResp.indoorId + "";
					downloadStyle(mapResp.styleurl, mapResp.stylemd5);

					if (mv != null) {
						// The server scales are inverted before use, so min_scale 2 and max_scale
						// 0.5 give a range of 0.5 to 2.
						mv.setScaleRange(1.0/mapResp.min_scale, 1.0/mapResp.max_scale);
						mv.saveBuildingInfo();
					}

					// Because && binds before ||, nothing is downloaded when both URLs are blank
					// or when both the map and positioning versions are unchanged. Otherwise the
					// URLs and sizes are kept for downDialog: an existing map shows the update
					// banner, and a missing one asks at once and closes the activity if the user
					// declines.
					if (CommonUtil.isBlank(mapResp.mapurl) && CommonUtil.isBlank(mapResp.wifiurl)
                            || oldMapVer.equals(mapResp.mapver) && oldWifiver.equals(mapResp.wifiver)) {

						updatemap.setVisibility(View.GONE);
						reloadVisible();

					} else {
						_downLoad = new DownLoadMod(mapResp.mapurl,mapResp.wifiurl,mapResp.geoSize,mapResp.wifiSize);
				
						if (isMapExist) {
							updatemap.setVisibility(View.VISIBLE);
						} else {
							updatemap.setVisibility(View.GONE);
							downDialog("本地无地图数据，是否下载！", true);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					updatemap.setVisibility(View.GONE);
					reloadVisible();
				}
			}
		});
	}

	/**
	 * Returns the list index of the floor with this name, scanning from the last index down. It
	 * returns -1 when the name is blank or absent, or when the map is null.
	 */
	private int getFloorIndexByName(String strFloor) {
		if (mv != null && !CommonUtil.isBlank(strFloor)) {
			List<Floor> list = mv.getCurBuilding().getFloors();
			
			for (int i = list.size() - 1; i >= 0; i--) {
				Floor floor = list.get(i);
				if (strFloor.equals(floor.getName())) {
					return i;
				}
			}
			return -1;
		}
		
		return -1;
	}

	/**
	 * Starts sending the recorded positions on a worker thread, which then sets reqIndoorId to
	 * "-1" so a later call skips the upload. It also stops beacon scanning and clears the map
	 * scene.
	 */
	private void freeMemory() {

		MyLog.d(TAG, "IndoorMapActivity freeMemory!");
		MyLog.d(TAG, "Map_Destoryed:" + Boolean.toString(MapParam.Map_Destoryed));

		new Thread() {
			@Override
			public void run() {
                 if(!CommonUtil.isBlank(reqIndoorId) && !reqIndoorId.equals("-1")) {
                     RecordUtil.sendRecord(IndoorMapActivity.this, reqCityId, reqIndoorId, null);
                     reqIndoorId = "-1";
                 }
			}
		}.start();

		BLESCanner.getInstance().Stop(this);

		if (mv != null) {
			mv.cleanScene();
		}
	}

	/**
	 * Swaps start and end in the navigation object and redraws their marks and texts. The path is
	 * cleared and must be computed again with routing.
	 */
	public void switchPoint() {

		clearNaviRoute();

		mv.getOverLayer().deleteMark(mark_startID);
		mv.getOverLayer().deleteMark(mark_endID);

		_navigation.switch_Point();

		startEt.setText("");
		endEt.setText(""); 

		NaviPoint startPoint = _navigation.get_startPoint();
		NaviPoint enPoint = _navigation.get_endPoint();

		if (startPoint != null) {
			GeoPoint point = new GeoPoint();
			point.setX(startPoint.mX);
			point.setY(startPoint.mY);
			
			Floor floor = mv.getCurBuilding().getFloorByNumber(startPoint.FloorNumber);
			setPoint(0, floor.getName(), point,Integer.MAX_VALUE);
			startEt.setText(startPoint.name);
		}

		if (enPoint != null) {
			GeoPoint point = new GeoPoint();
			point.setX(enPoint.mX);
			point.setY(enPoint.mY);
			Floor floor = mv.getCurBuilding().getFloorByNumber(enPoint.FloorNumber);
			setPoint(0, floor.getName(), point, Integer.MAX_VALUE-1);
			endEt.setText(enPoint.name);
		}

	}

	/**
	 * Removes the start and end marks and the drawn route, and clears the floor list's route
	 * markers (-999 means none).
	 */
	private void clearNaviRoute() {
		mv.getOverLayer().deleteMark(mark_startID);
		mv.getOverLayer().deleteMark(mark_endID);
		Navigation.clearRoute();
		if (fa != null) {
			fa.setStartFloorIndex(-999);
			fa.setEndFloorIndex(-999);
		}
	}
	
	/**
	 * Checks that both route points exist and differ, redraws their marks and computes the indoor
	 * path. On success, follow mode resumes, the floor list marks the start and end floors
	 * (multi-floor buildings only) and the panels close. After any path attempt, successful or
	 * not, the map state returns to NULL, and progress is hidden on every exit.
	 */
	public void routing() {

		if(mv == null) {
			ProgressUtil.hide();
			return;
		}

		NaviPoint startPoint = _navigation.get_startPoint();
		NaviPoint enPoint = _navigation.get_endPoint();
		
		if (startPoint == null || enPoint == null) {
			CommonUtil.showToast(this, "必须选择起点和终点");
			ProgressUtil.hide();
			return;
		}

		if(startPoint.mX == enPoint.mX && startPoint.mY == enPoint.mY && startPoint.FloorNumber == enPoint.FloorNumber ) {
			CommonUtil.showToast(this, "起点和终点不能相同");
			ProgressUtil.hide();
			return;
		}

		mv.getOverLayer().deleteMark(mark_startID);
		mv.getOverLayer().deleteMark(mark_endID);
		
		GeoPoint start = new GeoPoint();
		start.setX(startPoint.mX);
		start.setY(startPoint.mY);
		setPoint(0, mv.getCurBuilding().getFloorByNumber(startPoint.FloorNumber).getName(), start,Integer.MAX_VALUE);

		GeoPoint end = new GeoPoint();
		end.setX(enPoint.mX);
		end.setY(enPoint.mY);
		setPoint(0, mv.getCurBuilding().getFloorByNumber(enPoint.FloorNumber).getName(), end,Integer.MAX_VALUE - 1);

		if (!_navigation.computeIndoor_NaviPath(mv)) {
			mMapState = MapStateMode.NULL;
			CommonUtil.showToast(this, "此路不通，路径不存在");
			ProgressUtil.hide();
		} else {
			setFollowMode(FOLLOW_MODE);

			if (!isOnlyOneCell) {
				int startfloorindex = getFloorIndexByName(mv.getCurBuilding().getFloorByNumber(startPoint.FloorNumber).getName());
				fa.setStartFloorIndex(startfloorindex);
				int endfloorindex = getFloorIndexByName(mv.getCurBuilding().getFloorByNumber(enPoint.FloorNumber).getName());
				fa.setEndFloorIndex(endfloorindex);
			}

			moreDetailView.setVisibility(View.GONE);
			toDetailView.setVisibility(View.GONE);
			mMapState = MapStateMode.NULL;
			ProgressUtil.hide();
		}
	}

	/**
	 * Centres on and selects a search result by id. Type 2 is read as a POI and copied into a
	 * SpaceResult; any other type is read as a space, which is also highlighted. Overlays are
	 * cleared first, and exceptions such as a non-numeric id are printed and ignored.
	 */
	private void locationBySearch(String searchid, int type) {
		if (mv != null && fa != null) {
			try {

				setFollowMode(FREE_MODE);

				int id = Integer.parseInt(searchid);

				clearOverLayer();
				
				SpaceResult result = new SpaceResult();
				if (2 == type) {
					
					POIInfoResult poi = mv.getPOIInfoByID(id);
					
					result.setCenterX(poi.getCenterX());
					result.setCenterY(poi.getCenterY());
					result.setID(poi.getID());
					result.setName(poi.getName());
					result.setFloorNumber(poi.getFloorNumber());
					result.setLinkList(poi.getLinkList());
				} else {
					result = mv.getSpaceInfoByID(id);
					

					int []IDs ={id};
					mv.highlight(IDs,"SPACE");
				}
				edittext.setText(result.getName());
				curFloor = mv.getCurBuilding().getFloorByNumber(result.getFloorNumber());
				setFloor(curFloor.getName());
				mv.setMapCenter(result.getCenterX(), result.getCenterY());
				
				int[] Link = null;
				if (result.getLinkList() != null && result.getLinkList().size() > 0) {
					int num = result.getLinkList().size();
					Link = new int[num];
					for (int i = 0; i < num; i++) {
						Link[i] = result.getLinkID(i);
					}
				}
				
				// The floor number is read back from the map after setFloor has switched to the
				// result's floor.
				_selectPoint.FloorNumber = mv.getCurBuilding().getCurFloorNumber();
				_selectPoint.indoorID = Integer.parseInt(reqIndoorId);
				_selectPoint.isInSidePoi = true;
				_selectPoint.name = result.getName();
				_selectPoint.mX = result.getCenterX();
				_selectPoint.mY = result.getCenterY();
				_selectPoint.Links = Link;

		        GeoPoint selectPoint = new GeoPoint();
					selectPoint.setX(_selectPoint.mX);
					selectPoint.setY(_selectPoint.mY);

				// A space with push messages gets the promotion mark and any other place gets the
				// search position mark. Both are added without a floor name.
				boolean isMessage = true;

				if (_mapDB != null) {
					List<PushMessage> messagepushlist = _mapDB.findPushMessageBySpaceID(reqIndoorId, id);
					if (messagepushlist != null && messagepushlist.size() > 0) {
						setPoint(0, "", selectPoint, Integer.MAX_VALUE - 5);
						isMessage = false;
					}
				}
				if(isMessage) {
					setPoint(0, "", selectPoint,Integer.MAX_VALUE - 2);
				}
				toDetailView.setVisibility(View.GONE);
				// The route panel is hidden first because showPopup only fills the card while that
				// panel is hidden.
				showPopup(type,result.getID(),result.getSpaceCode());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Performs the same lookup as locationBySearch, for the start/end input screen. It calls
	 * clearNaviRoute instead of clearOverLayer, so the navigation points and mMapState survive.
	 * The result then fills the start or end point according to mMapState, or becomes a plain
	 * selection.
	 */
	private void locationByInput(String searchid, int type) {
		if (mv != null) {
			// Reads the static adapter into a local; the method does nothing until a map has
			// opened.
			FloorAdapter fa = IndoorMapActivity.fa;
			if (fa != null) {
				try {	

					setFollowMode(FREE_MODE);

					int id = Integer.parseInt(searchid);

					clearNaviRoute();

					SpaceResult result = new SpaceResult();
					if (2 == type) {
						
						POIInfoResult poi = mv.getPOIInfoByID(id);
						
						result.setCenterX(poi.getCenterX());
						result.setCenterY(poi.getCenterY());
						result.setID(poi.getID());
						result.setName(poi.getName());
						result.setFloorNumber(poi.getFloorNumber());
						result.setLinkList(poi.getLinkList());
					} else {
						result = mv.getSpaceInfoByID(id);
						

						int []IDs ={id};
						mv.highlight(IDs,"SPACE");
					}
					edittext.setText(result.getName());
					curFloor = mv.getCurBuilding().getFloorByNumber(result.getFloorNumber());
					setFloor(curFloor.getName());
					mv.setMapCenter(result.getCenterX(), result.getCenterY());
					 
					int[] Link = null;
					if (result.getLinkList() != null && result.getLinkList().size() > 0) {

						int num = result.getLinkList().size();
						Link = new int[num];
						for (int i = 0; i < num; i++) {
							Link[i] = result.getLinkID(i);
						}
					}
					
					String pikName = result.getName();
					String Name;
					if (pikName != null && pikName.length() > 0) {
						Name = pikName;
					} else {
						Name = "地图上的点";
					}
					
					_selectPoint.FloorNumber = mv.getCurBuilding().getCurFloorNumber();
					_selectPoint.indoorID = Integer.parseInt(reqIndoorId);
					_selectPoint.isInSidePoi = true;
					_selectPoint.name = Name;
					_selectPoint.mX = result.getCenterX();
					_selectPoint.mY = result.getCenterY();
					_selectPoint.Links = Link;

			        GeoPoint selectPoint = new GeoPoint();
			        selectPoint.setX(_selectPoint.mX);
			        selectPoint.setY(_selectPoint.mY);
					
			        if (MapStateMode.NAV_Start == mMapState) {
						NaviPoint startPoint = new NaviPoint();
						startPoint.copy(_selectPoint);
						setPoint(0, mv.getCurBuilding().getFloorByNumber(_selectPoint.FloorNumber).getName(), selectPoint, mark_startID);

						startEt.setText(_selectPoint.name); 

						_navigation.set_startPoint(startPoint);
						
					} else if (MapStateMode.NAV_End == mMapState) {
						
						NaviPoint endPoint = new NaviPoint();
						endPoint.copy(_selectPoint);
						setPoint(0, mv.getCurBuilding().getFloorByNumber(_selectPoint.FloorNumber).getName(), selectPoint, mark_endID);
						
						endEt.setText(_selectPoint.name); 
						
						_navigation.set_endPoint(endPoint);
					
					} else {
						
						clearNaviRoute();
						
						setPoint(0, mv.getCurBuilding().getFloorByNumber(_selectPoint.FloorNumber).getName(), selectPoint, mark_selectID);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

    /**
     * Builds the quick-search categories once per map. It takes entries in map order whose data
     * type is blank or POI and for which CommonUtil.isFilterDrawable returns a non-blank name, up
     * to five; the sixth qualifying entry ends the loop. That returned name is stored in each
     * PoiInfo's floor-name field.
     */
    private List<PoiInfo> getMaxFivePoiInfo() {

        if (poilist != null) {
            return poilist;
        }
        poilist = new ArrayList<PoiInfo>();

        // Without a map, the empty list is cached too, until openRequestMap resets the cache.
        if (mv != null) {
			List<CodeNamePair> poicode = mv.getDataTypeName();
            for (int i = 0; i < poicode.size(); i++) {
                CodeNamePair pair = poicode.get(i);

                if(!CommonUtil.isBlank(pair.getDataType()) && !"POI".equals(pair.getDataType())) {
                	continue;
                }

                String strFilter = CommonUtil.isFilterDrawable(pair);
                if (!CommonUtil.isBlank(strFilter)) {
                    if(poilist.size() < 5) {
                        PoiInfo info = new PoiInfo();
                        info.setName(pair.getName());
                        info.setClassCode(pair.getType());
                        info.setFloorName(strFilter);
                        poilist.add(info);
                    } else {
                    	break;
                    }
                }
            }
        }
        return poilist;
    }

	/**
	 * Starts beacon scanning only when there is a Bluetooth adapter, Bluetooth LE support and
	 * Bluetooth is switched on. If Bluetooth is off, the system prompt is shown with request code
	 * 2, and onActivityResult starts scanning when the user agrees.
	 */
	private void startBLESCanner() {

		BluetoothAdapter BLadapter = BluetoothAdapter.getDefaultAdapter();
		if (BLadapter == null) {
			CommonUtil.showToast(this, "设备不支持蓝牙！");

		} else if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			CommonUtil.showToast(this, "系统版本不支持蓝牙推送！");

		} else if (!BLadapter.isEnabled()) {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(intent, 2);
		} else {
			BLESCanner.getInstance().Start(this);
		}
	}

	/**
	 * The argument is true when pushes are switched off: the list stays hidden and the plain icon
	 * shows. Otherwise the list appears only when the scan manager holds messages, and the grey
	 * icon shows.
	 */
	private void setPushVisble(Boolean isnopush) {

		if (isnopush) {
			notice_more.setVisibility(View.GONE);
			iv_gonggao.setImageResource(R.drawable.msgpush_gonggao);
		} else {
			if (ScanManager.msglist != null && ScanManager.msglist.size() > 0) {
				notice_more.setVisibility(View.VISIBLE);
			} else {
				notice_more.setVisibility(View.GONE);
			}
			iv_gonggao.setImageResource(R.drawable.msgpush_gonggao_grey);
		}
	}

	/**
	 * A message without a space (blank or -1) is shown as a building-level card with the building
	 * name and current floor, with the navigation buttons hidden. A message with a space locates
	 * that space first and then switches the card to its promotion view.
	 */
	private void showMessagePopup(PushMessage messagepush) {

		if (CommonUtil.isBlank(messagepush.spaceid) || "-1".equals(messagepush.spaceid)) {

			edittext.setText("");

			BuildingMetaData metaData = IndoorHelper.readMapBuildingInfoJson(this, reqCityId, reqIndoorId);
			if(metaData!=null) {
				shop_name.setText(metaData.buildingName);
			} else {
				shop_name.setText("");
			}
			shop_info.setText(mv.getCurBuilding().getCurFloor().getName());

			List<PushMessage> messagepushlist = new ArrayList<PushMessage>();
			messagepushlist.add(messagepush);
			addPromotionList(messagepushlist);
			moreDetailView.setVisibility(View.VISIBLE);
			navgation_btn_up.setVisibility(View.GONE);
			navgation_btn_down.setVisibility(View.GONE);
			view_promotion.setVisibility(View.GONE);
			info_promotion.setVisibility(View.VISIBLE);
			lv_click.setVisibility(View.VISIBLE);

		} else {
			locationBySearch(messagepush.spaceid, 3);
			view_promotion.setVisibility(View.GONE);
			info_promotion.setVisibility(View.VISIBLE);
			lv_click.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Only a visible grid is animated; the animation's end listener then sets it to GONE.
	 */
	private void setPoiGone() {
		if(gv_poi.getVisibility()==View.VISIBLE) {
			gv_poi.startAnimation(scaleanimation2);
		}
	}

	/**
	 * Shows the reload panel when no map data exists, with a slow-network or no-network message
	 * depending on connectivity, or when opening failed. When both apply, the load-failed text
	 * replaces the first one.
	 */
	private void reloadVisible() {

		if (!isMapExist) {
			if(CommonUtil.isNetworkAvaliable(IndoorMapActivity.this)) {
				tv_net.setText(getResources().getString(R.string.nav_net_slow));
				tv_click.setText(getResources().getString(R.string.nav_click_1));
			} else {
				tv_net.setText(getResources().getString(R.string.nav_net_closed));
				tv_click.setText(getResources().getString(R.string.nav_click_2));
			}
			
			reload_layout.setVisibility(View.VISIBLE);
		}

		if (!bMapOpened) {
			tv_net.setText(getResources().getString(R.string.nav_loadmap_failed));
			tv_click.setText(getResources().getString(R.string.nav_click_1));
			
			reload_layout.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Without an initialised locator and a current fix, free mode is forced whatever mode is
	 * passed. Follow mode also restarts mNotFollowCount.
	 */
	private synchronized void setFollowMode(int mode) {
		if(_location.isinit() && _location.getCurrentPoint()!=null) {
			switch (mode) {
				case FOLLOW_MODE:{
					iv_location.setImageResource(R.drawable.nav_location_arrow);
					isFollow = true;
					mNotFollowCount = 0;
					break;
				}
				case FREE_MODE:{
					iv_location.setImageResource(R.drawable.nav_location);
					isFollow = false;
					break;
				}
				default:
					break;
			}
		} else {
			iv_location.setImageResource(R.drawable.nav_location);
			isFollow = false;
		}
	}

	/**
	 * Replaces the surroundings section with one text line showing the entry's address, indented
	 * 20 dp.
	 */
	private void addArround(IndoorArround indoorArround) {
		if (info_arround != null) {
			info_arround.removeAllViews();

			TextView title = new TextView(this);

			LinearLayout.LayoutParams titleparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			titleparams.leftMargin = (int)CommonUtil.dip2px(this, 20);
			title.setLayoutParams(titleparams);
			title.setTextColor(getResources().getColor(R.color.nav_grad));
			title.setTextSize(12);
			title.setText(indoorArround.address);

			info_arround.addView(title);
		}
	}

	/**
	 * Rebuilds the promotion section. Each message gets a row with an icon and its validity period
	 * (start and end joined by a range character), followed by its title and content, each
	 * indented 20 dp.
	 */
	private void addPromotionList(List<PushMessage> messagepushlist) {
		if (info_promotion != null) {
			info_promotion.removeAllViews();
			for (int i = 0; i <messagepushlist.size(); i++) {
				PushMessage messagepush = messagepushlist.get(i);

				LinearLayout linear = new LinearLayout(this);
				linear.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				linear.setGravity(Gravity.CENTER_VERTICAL);
				linear.setOrientation(LinearLayout.HORIZONTAL);

				ImageView imageview = new ImageView(this);
				imageview.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				imageview.setImageResource(R.drawable.nav_promotion_icon);
				linear.addView(imageview);

				TextView textview = new TextView(this);

				LinearLayout.LayoutParams textviewparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textviewparams.leftMargin = (int)CommonUtil.dip2px(this, 10);
				textview.setLayoutParams(textviewparams);
				textview.setTextColor(getResources().getColor(R.color.nav_select));
				textview.setTextSize(12);
				textview.setText(messagepush.starttime+"至"+messagepush.endtime);
				linear.addView(textview);

				info_promotion.addView(linear);

				TextView message_title = new TextView(this);

				LinearLayout.LayoutParams titleparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				titleparams.leftMargin = (int)CommonUtil.dip2px(this, 20);
				message_title.setLayoutParams(titleparams);
				message_title.setTextColor(getResources().getColor(R.color.nav_select));
				message_title.setTextSize(12);
				message_title.setText(messagepush.title);
				info_promotion.addView(message_title);

				TextView message_content = new TextView(this);

				LinearLayout.LayoutParams contentparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				contentparams.leftMargin = (int)CommonUtil.dip2px(this, 20);
				message_content.setLayoutParams(contentparams);
				message_content.setTextColor(getResources().getColor(R.color.nav_grad));
				message_content.setTextSize(12);
				message_content.setText(messagepush.content);
				info_promotion.addView(message_content);
			}
		}
	}

	/**
	 * Switches the map's current floor by name and syncs both the floor list selection and
	 * curFloor. Blank names are ignored, and fa must already exist.
	 */
	private void setFloor(String floorName) {
		if (!CommonUtil.isBlank(floorName)) {
			mv.getCurBuilding().setCurFloor(floorName);
			int floorindex = getFloorIndexByName(mv.getCurBuilding().getCurFloor().getName());
			fa.setData(floorindex);
			curFloor = mv.getCurBuilding().getCurFloor();
		}

	}

	/**
	 * Offers the pending download together with its sizes: map and positioning data on two lines,
	 * or only the part that has a URL. Nothing is shown without a pending download or when this
	 * activity is not on top. Yes closes the map and starts the download with a progress dialog at
	 * 0%; No closes the activity when isfinish is true.
	 */
	private void downDialog(String title, final boolean isfinish) {
		if (_downLoad != null) {
			String message = "";
			if (!CommonUtil.isBlank(_downLoad.mapurl)) {
				message += ("地图数据：" + calSize(_downLoad.mapsize));
				if (!CommonUtil.isBlank(_downLoad.wifiurl)) {
					message += ("\n定位数据：" + calSize(_downLoad.wifisize));
				}
			} else if (!CommonUtil.isBlank(_downLoad.wifiurl)) {
				message += "定位数据：" + calSize(_downLoad.wifisize);
			}

			if (isBackgroundRunning()) {

				new AlertDialog.Builder(this).setTitle(title).setMessage(message)
						.setCancelable(false).setInverseBackgroundForced(false)
						.setPositiveButton("是", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
								mv.closeMap();
								if (isBackgroundRunning()) {
									ProgressUtil.show(IndoorMapActivity.this, "0%", false);
									downloadMap(_downLoad.mapurl,_downLoad.mapsize,_downLoad.wifiurl,_downLoad.wifisize);
								}
								dialog.cancel();
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						dialog.cancel();
						if(isfinish) {
							finish();
						}
					}
				}).show();
			}
		}
	}

	/**
	 * Returns true when the top activity of the most recent running task is this class.
	 */
	private boolean isBackgroundRunning() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(1);

		if (appTask.size() > 0
				&& appTask.get(0).topActivity.getClassName().equals(
						IndoorMapActivity.class.getName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Adds one overlay mark with a 30 dp icon chosen by its id. Start, end, selection, location
	 * and parking ids delete their previous mark first, so only one of each exists. Search,
	 * promotion and theme marks are added without deleting. A blank floor name leaves the mark
	 * without a floor.
	 */
	private void setPoint(double rotate,String floorname, GeoPoint gp, int MarkTypeID) {
		if (mv != null && gp != null) {
			Mark mark = new Mark();

			int IconSize = (int)CommonUtil.dip2px(this, 30);
			mark.setIconHeight(IconSize);
			mark.setIconWidth(IconSize);
			mark.setGeoPoint(gp);
			mark.setFID(MarkTypeID);

			switch (MarkTypeID) {

				case Integer.MAX_VALUE: {
					mv.getOverLayer().deleteMark(Integer.MAX_VALUE);
					mark.setImageName("icon_nav_start.png");
					break;
				}
				case Integer.MAX_VALUE - 1: {
					mv.getOverLayer().deleteMark(Integer.MAX_VALUE - 1);
					mark.setImageName("icon_nav_end.png");
					break;
				}
				case Integer.MAX_VALUE - 2: {
					mark.setImageName("icon_nav_pos.png");
					break;
				}
				case Integer.MAX_VALUE - 3: {
					mv.getOverLayer().deleteMark(Integer.MAX_VALUE - 3);
					mark.setImageName("icon_nav_pos.png");
					break;
				}
				case mark_pormotionID: {
					mark.setImageName("icon_cuxiao.png");
					break;
				}
				// The location mark uses a larger 100 dp icon, align type 0, and is rotated by the
				// heading.
				case mark_locationID: {
					mv.getOverLayer().deleteMark(mark_locationID);
					int IconSizeLocal = (int)CommonUtil.dip2px(this, 100);
					mark.setImageName("nav_cur_location.png");
					mark.setIconHeight(IconSizeLocal);
					mark.setIconWidth(IconSizeLocal);
					mark.setAlignType(0);
					mark.setAngle(rotate);
					break;
				}
				case mark_Theme_green:{
					mark.setImageName("theme_green.png");
					break;
				}
				case mark_Theme_yellow:{
					mark.setImageName("theme_yellow.png");
					break;
				}
				case mark_Theme_red:{
					mark.setImageName("theme_red.png");
					break;
				}
				case mark_ParkingID:{
					mv.getOverLayer().deleteMark(mark_ParkingID);
					mark.setImageName("icon_parking.png");
					break;
				}
				default:
					break;
			}

			if (!CommonUtil.isBlank(floorname)) {
				mark.setFloorName(floorname);
			}

			mv.getOverLayer().addMark(mark);
		}
	}

	/**
	 * Draws the heat-map image as a mark sized in pixels: the Mercator width and height divided by
	 * the map's pixel scale, so 200 by 300 units at scale 0.5 give 400 by 600 pixels. ReDraw false
	 * only resizes the existing mark, as after a zoom; true replaces it and colours the button as
	 * active. Both paths rotate by the negative building angle.
	 */
	private void DrawHeatMap(boolean ReDraw) {
		// Returns early only when no centre exists and the heat map is closed.
		if (heatMap_CenterPoint == null && !isHeatMapOpened) {
			return;
		}

		double scale = JniUtil.getPixelScale();

		double width = heatMap_Width;
		double height = heatMap_Height;

		if(!ReDraw) {
			mv.getOverLayer().updateMark(mark_heatMapID,curFloor.getNumber(),heatMap_CenterPoint.getX(),heatMap_CenterPoint.getY(), (int) (height / scale), (int) (width/ scale), -mv.getCurBuildingAngle());
		} else {
			Mark mark = new Mark();

			mv.getOverLayer().deleteMark(mark_heatMapID);
			mark.setFID(mark_heatMapID);
			mark.setGeoPoint(heatMap_CenterPoint);
			mark.setImageName("heatmap.png");
			mark.setIconHeight((int) (height / scale));
			mark.setIconWidth((int) (width / scale));
			mark.setFloorName(curFloor.getName());
			mark.setAlignType(0);
			mark.setAngle(-mv.getCurBuildingAngle());

			mv.getOverLayer().addMark(mark);
			tv_heatmap.setBackgroundColor(getResources().getColor(R.color.nav_select));
			tv_heatmap.setTextColor(getResources().getColor(R.color.nav_transparent));
			MyLog.d(TAG, "热力图绘制完成！");
		}
	}

	/**
	 * Requests the heat-map bounds for the current floor, converts both corners from lon/lat to
	 * Mercator, and derives the size and centre. For example, corners (100, 200) and (300, 500)
	 * give width 200, height 300 and centre (200, 350). The image is then downloaded to
	 * cache/heatmap.png, and only after it is written is the map marked open and drawn.
	 */
	private void openHeatMap() {
		mv.getOverLayer().deleteMark(mark_heatMapID);

		HeatMapRequest req = new HeatMapRequest();
		req.indoorId = Integer.parseInt(reqIndoorId);
		req.floor = curFloor.getName();

		Call<HeatMapResponse> call = CommonUtil.gHttpMethods.getHeatMap(req);
		call.enqueue(new retrofit2.Callback<HeatMapResponse>() {
			@Override
			public void onFailure(Call<HeatMapResponse> arg0, Throwable arg1) {
				MyLog.e("IndoorMapActivity", arg1.getMessage());
				CommonUtil.showToast(IndoorMapActivity.this, "打开热力图失败");
			}

			@Override
			public void onResponse(Call<HeatMapResponse> arg0, Response<HeatMapResponse> arg1) {

				HeatMapResponse heatMapResp = arg1.body();
				try {
					if (0 == heatMapResp.returnCode) {
						GeoPoint geoMin = Projection.transformLonlatToMercator(heatMapResp.xMin,heatMapResp.yMin);
						GeoPoint geoMax = Projection.transformLonlatToMercator(heatMapResp.xMax,heatMapResp.yMax);

						heatMap_Width = geoMax.getX() - geoMin.getX();
						heatMap_Height = geoMax.getY() - geoMin.getY();
						heatMap_CenterPoint = new GeoPoint();

						heatMap_CenterPoint.setX((heatMap_Width/ 2) + geoMin.getX());
						heatMap_CenterPoint.setY((heatMap_Height / 2) + geoMin.getY());

						Call<ResponseBody> call = CommonUtil.gHttpMethods.downloadFileWithDynamicUrlSync(heatMapResp.image);
						call.enqueue(new retrofit2.Callback<ResponseBody>() {
							@Override
							public void onFailure(Call<ResponseBody> arg0, Throwable arg1) {
								MyLog.e("IndoorMapActivity", arg1.getMessage());
								CommonUtil.showToast(IndoorMapActivity.this, "下载热力图失败");
							}

							@Override
							public void onResponse(Call<ResponseBody> arg0,Response<ResponseBody> arg1) {
								String filePaht = IndoorHelper.getMapDataPath(IndoorMapActivity.this) + File.separator + "cache" + File.separator + "heatmap.png";
								boolean isDown = CommonUtil.gHttpMethods.writeResponseBodyToDisk(arg1.body(), filePaht, IndoorMapActivity.this);
								if (isDown) {
									MyLog.d(TAG, "热力图现在完成！");
									isHeatMapOpened = true;
									DrawHeatMap(true);
								}
							}
						});

					} else {
						CommonUtil.showToast(IndoorMapActivity.this, heatMapResp.message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}


		});
	}

	/**
	 * Removes the mark and its cached texture, so the next open loads the new image file. It also
	 * restores the button colours and resets the geometry.
	 */
	private void closeHeatMap() {
		mv.getOverLayer().deleteMark(mark_heatMapID);
		mv.removeTextureCache("heatmap.png");

		isHeatMapOpened = false;

		tv_heatmap.setBackgroundColor(getResources().getColor(R.color.nav_transparent));
		tv_heatmap.setTextColor(getResources().getColor(R.color.nav_select));
		heatMap_CenterPoint = null;
		heatMap_Width = -1;
		heatMap_Height = -1;
	}

	/**
	 * Stores this building's parking spot with its type: 1 from a position fix, 2 from a map tap,
	 * 3 as free text with zero coordinates. The record is time-stamped in milliseconds, then the
	 * find-parking button appears and the map state resets.
	 */
	private void saveParing(int parkingType, double x,double y, float floorNo,String info) {
		Date curDate = new Date(System.currentTimeMillis());
		mParkingInfo = new ParkingInfo();
		mParkingInfo.buildingid = Integer.parseInt(reqIndoorId);
		mParkingInfo.floor = floorNo;
		mParkingInfo.x = x;
		mParkingInfo.y = y;
		mParkingInfo.info = info;
		mParkingInfo.type = parkingType;
		mParkingInfo.createdatatime = curDate.getTime();
		_mapDB.saveAndUpdataParkingInfo(mParkingInfo, null);
		CommonUtil.showToast(this, "停车信息设置成功");
		setParkingImage();
		mMapState = MapStateMode.NULL;
	}

	/**
	 * Offers to delete the saved spot or navigate to it, and deletion asks again before removing
	 * it. Navigating to type 1 or 2 sets the spot as the route end with a parking mark and waits
	 * for the next fix as the start. Type 3 shows the stored text, and any other type shows an
	 * error toast.
	 */
	private void foundParking() {
		clearOverLayer();
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle("提示")
				.setMessage("请选择你要导航到提车位？还是删除当前存储停车位？").
				setCancelable(false).
				setInverseBackgroundForced(false).
				setPositiveButton("删除停车位", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new AlertDialog.Builder(IndoorMapActivity.this)
								.setIcon(android.R.drawable.ic_dialog_info)
								.setTitle("确认").setMessage("请确认是否删除当前停车位？")
								.setCancelable(false).setInverseBackgroundForced(false)
								.setPositiveButton("删除", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										_mapDB.deleteParkingInfo(reqIndoorId);
										CommonUtil.showToast(IndoorMapActivity.this, "停车信息删除成功");
										mParkingInfo = null;
										setParkingImage();
										mMapState = MapStateMode.NULL;
									}
								}).setNegativeButton("取消", null).show();
							}
				}).setNegativeButton("导航到停车位", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mParkingInfo == null) {
							CommonUtil.showToast(IndoorMapActivity.this,
									"停车信息已经被删除");
							setParkingImage();
						} else if (mParkingInfo.type == 1 || mParkingInfo.type == 2) {
							moreDetailView.setVisibility(View.GONE);
							if (toDetailView.getVisibility() == View.VISIBLE) {
								toDetailView.setVisibility(View.GONE);
							} else if (View.GONE == toDetailView.getVisibility()) {
								toDetailView.setVisibility(View.VISIBLE);
							}

							final NaviPoint endPoint = new NaviPoint();
							endPoint.mX = mParkingInfo.x;
							endPoint.mY = mParkingInfo.y;
							endPoint.indoorID = mParkingInfo.buildingid;
							endPoint.FloorNumber = mParkingInfo.floor;
							endPoint.name = "我的停车位置";

							endEt.setText(endPoint.name);
							_navigation.set_endPoint(endPoint);
							final GeoPoint point = new GeoPoint();
							point.setX(endPoint.mX);
							point.setY(endPoint.mY);
							setPoint(0, mv.getCurBuilding().getFloorByNumber(endPoint.FloorNumber).getName(), point, mark_ParkingID);

							if (_location.isinit()) {
								autoLocationNavi = true;
								ProgressUtil.show(IndoorMapActivity.this,"获取定位中");
							}
							mMapState = MapStateMode.NAV_Start;
						} else if(mParkingInfo.type == 3) {
							new AlertDialog.Builder(IndoorMapActivity.this).setIcon(android.R.drawable.ic_dialog_info).
									setTitle("记录的停车位").setMessage(mParkingInfo.info).
									setCancelable(false).
									setInverseBackgroundForced(false).
									setNegativeButton("确定", null).show();
						} else {
							CommonUtil.showToast(IndoorMapActivity.this,
									"记录的停车位信息类型错误:" + mParkingInfo.type);
						}
					}
				}).show();
	}

	private void setParkingImage() {
		if (mParkingInfo == null) {
			iv_navPark.setVisibility(View.VISIBLE);
			iv_navPark_found.setVisibility(View.GONE);
		} else {
			iv_navPark.setVisibility(View.GONE);
			iv_navPark_found.setVisibility(View.VISIBLE);
		}
	}

	private void drawThemePOI(List<PoiInfo> poiinfos) {
		for(int i=0;i<poiinfos.size();i++){
			int max=11;
			int min=9;
			Random random = new Random();
			// nextInt(11) yields 0 to 10; % 3 maps this to 0 to 2, and +9 gives s from 9 to 11.
			// Integer.MIN_VALUE - 9 equals Integer.MAX_VALUE - 8 (red), - 10 gives yellow, and -
			// 11 gives green. Remainder 2 comes from only three of the eleven values, so green is
			// slightly rarer than red or yellow.
			int s = random.nextInt(max)%(max-min+1) + min;
			PoiInfo poiinfo = poiinfos.get(i);
			GeoPoint point = new GeoPoint();
			point.setX(poiinfo.getX());
			point.setY(poiinfo.getY());
			// Integer.MIN_VALUE - s wraps around to one of the red, yellow or green theme mark IDs
			setPoint(0, poiinfo.getFloorName(), point,Integer.MIN_VALUE - s);
		}
	}

	/**
	 * Passes the fix to the location marker and shows a toast with the nearest space name on every
	 * fix.
	 */
	private void addLocationMark(double rotation,double mercationX,double mercationY,float floorNumber)
	{

		if(locationMark!=null) {
			locationMark.set(mark_locationID, "我的位置", "", mercationY, mercationX, rotation, floorNumber);
			CommonUtil.showToast(this,getLocationNearestSpaceName());
		}
	}

	/**
	 * Shows the marker only when its floor number equals the current floor's, and hides it
	 * otherwise; this runs for each message 18.
	 */
	private synchronized void drawLocationMark() {
		if(locationMark != null) {

			if (curFloor != null && locationMark.getfloorNumber() == curFloor.getNumber()) {
				locationMark.RefreshMark();
			} else {
				locationMark.hideMark();
			}
		}
	}

    /**
     * Asks the map for the nearest space of one fixed type code on the marker's floor, at the
     * marker's stored coordinates. Returns an empty string when none is found.
     */
    public String getLocationNearestSpaceName() {

		String s;
		if(!(locationMark == null && !locationMark.isEnabled())){
			String floorName=mv.getCurBuilding().getFloorByNumber(locationMark.getfloorNumber()).getName();
			SpaceResult spaceResult=mv.getNearestSpace("601904",floorName, (float)locationMark.getLongitude(), (float)locationMark.getLatitude());

			if(spaceResult != null) {
				s = spaceResult.getName();
			}
			else{
				s ="";
			}
		}else{
			s ="";
		}
		return s;
	}


	/**
	 * End listener of the shrink animation. The grid becomes GONE only when the animation
	 * finishes, so the animation stays visible while it runs.
	 */
	private Animation.AnimationListener display=new Animation.AnimationListener()
	{

		@Override
		public void onAnimationEnd(Animation paramAnimation) {
			gv_poi.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation paramAnimation) {
		}

		@Override
		public void onAnimationStart(Animation paramAnimation) {
		}

	};
}
