/*
 * Tests IndoorMapActivity as a parking screen would launch it, with a city and building id, and
 * the map data downloaded from StandInServer after the user accepts an offer. The start helper
 * binds LGY_Service, marks the map as the top task and launches the activity; openMap then accepts
 * the download and waits until the map and its three floors are ready. The tests go from there
 * into search, parking spot, styles and surroundings, Wi-Fi positioning, pushed promotions and the
 * heat map, handing sub-screen results back to the map where needed.
 */
package com.qualatra.indoor;

import static com.brarivia.owner.base.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatra.db.DBManager;
import com.qualatra.db.PushMessage;
import com.qualatra.indoordata.IndoorHelper;
import com.qualatra.navmall.R;
import com.qualatra.view.LocationMark;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import jxl.LocalLocateCore.protocol.LGY_Service;
import standin.StandInServer;

/** The indoor map as the parking screen opens it: city and building id, downloaded from the server. */
@RunWith(RobolectricTestRunner.class)
public class IndoorMapActivityTest {
    /**
     * The city and building ids sent to the server; INDOOR is the building it serves a map for,
     * unlike the "1999" used in the reload test.
     */
    private static final String CITY = "110000";
    private static final String INDOOR = "1001";

    /**
     * One server is started for the whole class, before any test.
     */
    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /**
     * Polls until done holds, idling the main looper every 20 ms so callbacks posted by background
     * downloads run; fails after 20 seconds, naming what it waited for.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the map with the extras ParkServiceActivity.openMap passes. */
    private static IndoorMapActivity start(String indoorId) {
        // Sets up the environment the map expects, then launches it with only the city and
        // building ids set and the other extras empty.
        Application app = RuntimeEnvironment.getApplication();
        // Registering the location service's binder lets the activity's bind reach a created
        // LGY_Service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LGY_Service.class),
                Robolectric.setupService(LGY_Service.class).onBind(null));
        // The activity manager is made to report a single running task whose top activity is the
        // map.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, IndoorMapActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        Intent intent = new Intent(app, IndoorMapActivity.class);
        intent.putExtra("reqCityId", CITY);
        intent.putExtra("reqIndoorId", indoorId);
        intent.putExtra("mid", "");
        intent.putExtra("reqName", "");
        intent.putExtra("reqSpaceName", "");
        intent.putExtra("reqType", "");
        return Robolectric.buildActivity(IndoorMapActivity.class, intent).setup().get();
    }

    /** Opens the building and accepts the offered download. */
    private static IndoorMapActivity openMap() throws InterruptedException {
        IndoorMapActivity map = start(INDOOR);
        // The download is offered in a dialog once the building's data is found missing locally.
        waitFor("the download offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // Ready means the static fa and the map instance are set and the floor list shows all
        // three floors.
        waitFor("the map", () -> IndoorMapActivity.fa != null && IndoorMapActivity.getMapInstance() != null
                && ((ListView) map.findViewById(R.id.lv)).getCount() == 3);
        return map;
    }

    /**
     * Clicks a dialog button and runs the looper so the click's effects are visible at once.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheDownloadedMapWithItsFloors() throws InterruptedException {
        IndoorMapActivity map = openMap();

        // After the download the building's index.dat and the radio list used for positioning both
        // exist on disk.
        String building = IndoorHelper.getMapIndoorPath(map, CITY, INDOOR);
        assertTrue(new File(building, "index.dat").isFile());
        assertTrue(new File(IndoorHelper.getLocationDataPath(map, CITY, INDOOR), "radio/list1.pkg").isFile());
        ListView floors = map.findViewById(R.id.lv);
        // Floors are listed from top to bottom (F2 first, B1 last), while the map opens on F1.
        assertEquals("F2", floors.getAdapter().getItem(0));
        assertEquals("B1", floors.getAdapter().getItem(2));
        assertEquals("F1", IndoorMapActivity.getMapInstance().getCurBuilding().getCurFloor().getName());
        assertEquals(View.GONE, map.findViewById(R.id.reload_layout).getVisibility());
    }

    @Test
    public void offersAReloadWhenTheServerHasNoMap() throws InterruptedException {
        // For "1999" the server has no map, so the reload panel appears and no download dialog is
        // offered.
        IndoorMapActivity map = start("1999");

        waitFor("the reload panel", () -> map.findViewById(R.id.reload_layout).getVisibility() == View.VISIBLE);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The search list stays hidden while no map is loaded.
        assertEquals(View.GONE, map.findViewById(R.id.lv_search).getVisibility());
    }

    @Test
    public void searchNeedsAKeywordAndShowsItsResults() throws InterruptedException {
        IndoorMapActivity map = openMap();
        map.findViewById(R.id.edittext).performClick();
        IndoorSearchActivity search = open(IndoorSearchActivity.class);

        // An empty keyword is refused with a toast and opens nothing.
        search.findViewById(R.id.search_but).performClick();
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.search_txt)).setText("星巴克");
        search.findViewById(R.id.search_but).performClick();
        // A keyword opens the result screen with the keyword carried into its search box.
        IndoorResultActivity result = open(IndoorResultActivity.class);
        assertEquals("星巴克", ((EditText) result.findViewById(R.id.search_txt)).getText().toString());
        // The result arrives asynchronously; a keyword with no match ends in a no-shops toast.
        waitFor("the search", () -> "没有符合的店铺！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void savesAndDeletesMyParkingSpot() throws InterruptedException {
        IndoorMapActivity map = openMap();
        map.findViewById(R.id.iv_navpark).performClick();
        Activity parking = open(IndoorParkingActivity.class);
        parking.findViewById(R.id.bt_text).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        // The input dialog's custom view is the EditText itself.
        EditText text = (EditText) shadowOf(input).getView();
        text.setText("B1 层 A 区 12 号");
        click(input, AlertDialog.BUTTON_POSITIVE);
        assertTrue(parking.isFinishing());
        // Sub-activity results are not delivered between separately built activities here, so the
        // parking screen's result is handed to the map by hand.
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent,
                shadowOf(parking).getResultCode(), shadowOf(parking).getResultIntent());

        assertEquals("停车信息设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, map.findViewById(R.id.iv_navpark_found).getVisibility());
        DBManager db = new DBManager(map);
        // The text is stored in the database keyed by building id.
        assertEquals("B1 层 A 区 12 号", db.findParkingInfo(INDOOR).info);

        // Deleting needs two positive clicks, one per dialog shown in turn.
        map.findViewById(R.id.iv_navpark_found).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("停车信息删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, map.findViewById(R.id.iv_navpark).getVisibility());
        assertNull(db.findParkingInfo(INDOOR));
        db.closeDB();
    }

    @Test
    public void listsStylesAndSurroundings() throws InterruptedException {
        IndoorMapActivity map = openMap();
        // The style archive arrives after the map, so the test waits for its styleInfo.json
        // separately.
        File styleInfo = new File(IndoorHelper.getMapIndoorPath(map, CITY, INDOOR), "styleGroup/styleInfo.json");
        waitFor("the style archive", styleInfo::isFile);

        map.findViewById(R.id.iv_style).performClick();
        Activity styles = open(IndoorStyleActivity.class);
        ListView styleList = styles.findViewById(R.id.lv);
        assertEquals(2, styleList.getCount());
        // Row 1 is the second style; clicking it returns result code 4 and stores "night" as the
        // building's style.
        View night = styleList.getAdapter().getView(1, null, styleList);
        night.performClick();
        assertEquals(4, shadowOf(styles).getResultCode());
        assertEquals("night", IndoorHelper.getStyleName(map, CITY, INDOOR).trim());

        map.findViewById(R.id.tv_arround).performClick();
        Activity around = open(IndoorArroundActivity.class);
        ListView aroundList = around.findViewById(R.id.lv);
        assertEquals(2, aroundList.getCount());
        // Row 0 of the surroundings returns result code 1 with that place's id "2001" and type 2.
        aroundList.getAdapter().getView(0, null, aroundList).performClick();
        assertEquals(1, shadowOf(around).getResultCode());
        assertEquals("2001", shadowOf(around).getResultIntent().getStringExtra("id"));
        assertEquals(2, shadowOf(around).getResultIntent().getIntExtra("type", -1));
    }

    @Test
    public void aWifiFixMovesMyPosition() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Three access points with falling signal are set before the map opens, so its first Wi-Fi
        // scan sees them.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("gm", "00:11:22:33:44:01", "", -46, 2412),
                ShadowScanResult.newInstance("gm", "00:11:22:33:44:02", "", -71, 2437),
                ShadowScanResult.newInstance("gm", "00:11:22:33:44:03", "", -79, 2462)));
        IndoorMapActivity map = openMap();
        // The marker is the first child of the markers layout and reports 0 longitude until a fix
        // arrives.
        LocationMark mark = (LocationMark) ((ViewGroup) map.findViewById(R.id.locationmarkersLayout)).getChildAt(0);

        // Each pass sleeps 100 ms and moves the looper two seconds, letting repeated scans run;
        // gives up after 20 seconds of real time.
        long end = System.currentTimeMillis() + 20000;
        while (mark.getLongitude() == 0) {
            assertTrue("no fix", System.currentTimeMillis() < end);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // The fix lands at these map coordinates on floor 1, and the map recentres on it.
        assertEquals(12964000.0, mark.getLongitude(), 0.001);
        assertEquals(4852450.0, mark.getLatitude(), 0.001);
        assertEquals(1.0f, mark.getfloorNumber(), 0);
        assertEquals(12964000.0, IndoorMapActivity.getMapInstance().getMapCenter().getX(), 0.001);
    }

    @Test
    public void listsThePushedPromotionsAndShowsOne() throws InterruptedException {
        IndoorMapActivity map = openMap();
        map.findViewById(R.id.notice_liebiao).performClick();
        Activity promotions = open(IndoorPromotionActivity.class);
        ListView list = promotions.findViewById(R.id.lv);
        // Exactly one pushed message is listed.
        assertEquals(1, list.getCount());
        // a field that the message has no value for is stored empty, not as the text "null"
        assertNull(((PushMessage) list.getAdapter().getItem(0)).tipdtae);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("停车场开放时间调整", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The row reacts to a touch down then up rather than to performClick, so both events are
        // dispatched.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(3, shadowOf(promotions).getResultCode());
        // Result code 3 with the promotion's data is handed back to the map by hand, as in the
        // parking test.
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent,
                3, shadowOf(promotions).getResultIntent());

        // The map then shows the detail panel with "F1" as the shop info.
        assertEquals(View.VISIBLE, map.findViewById(R.id.more_detail).getVisibility());
        assertEquals("F1", ((TextView) map.findViewById(R.id.shop_info)).getText().toString());
    }

    @Test
    public void heatMapOpensFromTheServerAndCloses() throws InterruptedException {
        IndoorMapActivity map = openMap();
        TextView heatMap = map.findViewById(R.id.tv_heatmap);
        // The selected colour is nav_transparent; the text turns to it only once the heat map has
        // loaded.
        int selected = map.getResources().getColor(R.color.nav_transparent);
        heatMap.performClick();
        // Loading is asynchronous and caches heatmap.png under the map data path.
        waitFor("the heat map", () -> heatMap.getCurrentTextColor() == selected);
        assertTrue(new File(IndoorHelper.getMapDataPath(map), "cache/heatmap.png").isFile());

        // A second click closes the heat map and returns the text to nav_select.
        heatMap.performClick();
        assertEquals(map.getResources().getColor(R.color.nav_select), heatMap.getCurrentTextColor());
    }
}
