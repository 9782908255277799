/*
 * Bound service that runs WiFi fingerprint positioning. A main-thread loop started by
 * startNavigate scans every two seconds and hands each result list to a single worker thread. The
 * same worker loads and frees the LocalServer, so loading, locating and cleanup run one at a time
 * in the order they were submitted. Every outcome goes as a message to LGY_Handler, which
 * broadcasts it. stopNavigate ends the loop, stop also frees the database, and onDestroy does both
 * and shuts the worker down.
 */
package jxl.LocalLocateCore.protocol;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jxl.LocalLocateCore.server.FingerInfo;
import jxl.LocalLocateCore.server.LocalServer;
import jxl.LocalLocateCore.server.PointDouble;

/**
 * WiFi指纹定位服务: 载入指纹库, 周期扫描WiFi, 用 LocalServer 匹配, 结果经 LGY_Handler 广播
 */
public class LGY_Service extends Service {

	// 两次扫描的间隔(毫秒), 不小于1秒
	private static final long SCAN_INTERVAL = 2000;

	/**
	 * Clients get this service object from the binder and call its methods directly.
	 */
	private final GY_Binder binder = new GY_Binder();
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private LGY_Handler handler;
	private WifiManager wifiManager;
	private LocalServer localServer = null;
	private String radioDir = null;
	private String building = null;
	/**
	 * Read and written on the main thread by startNavigate, the scan loop and stopNavigate.
	 */
	private boolean navigating = false;

	public class GY_Binder extends Binder {
		public LGY_Service getService() {
			return LGY_Service.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new LGY_Handler(this);
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * 在工作线程载入指纹库, 广播 LoadFingerPrintDB: 0 成功, -2 已载入, -1 失败
	 */
	public void loadFingerprintDB(final String dir) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				int status;
				// Loading the same directory again only reports it as already loaded.
				if (localServer != null && dir.equals(radioDir)) {
					status = LDataPackage.DATABASE_ALREADY_HAS;
				} else {
					// The old server is freed before a new one is built, so after a failed load no
					// database is held.
					if (localServer != null) {
						localServer.onDestory();
						localServer = null;
					}
					LocalServer server = new LocalServer(LGY_Service.this, handler);
					server.setUnzipDataDir(getFilesDir().getAbsolutePath() + "/lgy");
					if (server.loadData(dir)) {
						localServer = server;
						radioDir = dir;
						status = LDataPackage.DATABASE_LOAD_SUCC;
					} else {
						status = LDataPackage.DATABASE_LOAD_ERR;
					}
				}
				// Sent whatever the outcome, with the status in arg1.
				handler.obtainMessage(LDataPackage.LoadFingerPrintDB, status, 0).sendToTarget();
			}
		});
	}

	/**
	 * 开始周期定位, 每次扫描结果广播 Navigating: 0 带楼层和坐标, -1 未定位到, -5 无指纹库
	 */
	public void startNavigate(String indoorId) {
		building = indoorId;
		// A call while the loop is running only changes the building id used by later scans, so
		// only one loop ever runs.
		if (!navigating) {
			navigating = true;
			handler.post(scan);
		}
	}

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			if (!navigating) {
				return;
			}
			wifiManager.startScan();
			// startScan finishes asynchronously, so these are the latest results available now,
			// possibly from an earlier scan.
			final List<ScanResult> results = wifiManager.getScanResults();
			worker.execute(new Runnable() {
				@Override
				public void run() {
					locate(results);
				}
			});
			// The loop reschedules itself; stopNavigate removes the pending run, and the
			// navigating check ends any run already queued.
			handler.postDelayed(this, SCAN_INTERVAL);
		}
	};

	private void locate(List<ScanResult> results) {
		// Read once so the whole lookup uses one server, even if a load or stop replaces the field
		// later.
		LocalServer server = localServer;
		if (server == null || server.macIdHashMap == null) {
			handler.obtainMessage(LDataPackage.Navigating, LDataPackage.STATUS_NO_DATABASE, 0).sendToTarget();
			return;
		}
		FingerInfo fi = new FingerInfo();
		fi.Building = building;
		if (results != null) {
			for (ScanResult r : results) {
				// BSSIDs are upper-cased before lookup, and access points missing from the
				// database are skipped.
				Object id = r.BSSID == null ? null : server.macIdHashMap.get(r.BSSID.toUpperCase());
				if (id != null) {
					// The signal level is stored as a byte, keyed by the database's id for that
					// access point.
					fi.WifiMapArray.put((Integer) id, (byte) r.level);
				}
			}
		}
		fi.ApNo = fi.WifiMapArray.size();
		PointDouble pd = null;
		try {
			pd = server.locate(fi);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No result, no floor, or both coordinates equal to -1 all count as no fix.
		if (pd == null || pd.Floor == null || pd.Xcor == -1 && pd.Ycor == -1) {
			handler.obtainMessage(LDataPackage.Navigating, LDataPackage.STATUS_ERR, 0).sendToTarget();
		} else {
			handler.obtainMessage(LDataPackage.Navigating, LDataPackage.STATUS_SUCC, 0,
					new LocationPoint(pd.Floor, pd.Xcor, pd.Ycor)).sendToTarget();
		}
	}

	public void stopNavigate() {
		navigating = false;
		handler.removeCallbacks(scan);
	}

	public void stop() {
		stopNavigate();
		// Cleanup runs on the worker, after any load or locate already queued.
		worker.execute(new Runnable() {
			@Override
			public void run() {
				if (localServer != null) {
					localServer.onDestory();
					localServer = null;
					radioDir = null;
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		stop();
		// shutdown lets queued tasks, including the cleanup from stop, finish but accepts no new
		// ones.
		worker.shutdown();
		super.onDestroy();
	}
}
