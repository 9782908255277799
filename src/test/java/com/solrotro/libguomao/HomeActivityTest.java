package com.solrotro.libguomao;

import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ListAdapter;

import org.robolectric.RuntimeEnvironment;

import com.jalbemex.common.model.POI;
import com.jalbemex.core.utils.Handlerlist;
import com.jalbemex.framework.map3d.Graphics;
import com.jalbemex.framework.map3d.LabelAtlas;
import com.jalbemex.framework.map3d.MapSurfaceView;
import com.jalbemex.framework.map3d.MapView;
import com.jalbemex.frm.map3d.math.Vector2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private MapView map;

    @Before
    public void setUp() {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // as ParkServiceActivity opens it ("导航寻车"): no extras
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent(context, HomeActivity.class)).setup();
        activity = controller.get();
        map = activity.findViewById(R.id.mapview);
        waitFor(() -> map.getRtmMapLoader().getLayer() != null && map.isLoadOver());
    }

    /** The shipped building's F1 is downloaded and built into the map; the picker lists its floors. */
    @Test
    public void loadsBuildingAndListsFloors() {
        assertEquals("F1", map.getCurrentFloor());
        assertEquals("F1", map.getPoiByName("星巴克", false).getFloor());
        LabelAtlas atlas = drawFrames();
        assertEquals(map.getRtmMapLoader().getLayer().shapes.length, atlas.getLabels().size());
        assertTrue(atlas.isBuilt());
        assertTrue("labels drawn at this density", Graphics.xMapLabelScale > 0);

        FloorListView pv = activity.findViewById(R.id.pv);
        ListAdapter floors = pv.getAdapter();
        assertEquals(11, floors.getCount());
        assertEquals("F7", floors.getItem(0));
        assertEquals("B4", floors.getItem(10));
    }

    /** A closed map no longer takes the map's load messages. */
    @Test
    public void aClosedMapHearsNoMoreLoads() {
        controller.pause().stop().destroy();
        FloorListView pv = activity.findViewById(R.id.pv);
        pv.setData(new ArrayList<>());
        Handlerlist.getInstance().notifications(100, 2, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pv.getAdapter().getCount());
    }

    /** A tap on a shop pins it and opens its panel with its name. */
    @Test
    public void tapOnShopShowsPanel() {
        select("星巴克");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.poi_lay).getVisibility());
    }

    /** A route between two shops on one floor: its steps, then back clears it. */
    @Test
    public void routeBetweenShopsGivesSteps() {
        select("星巴克");
        activity.findViewById(R.id.from_here).performClick();
        select("问询处");
        activity.findViewById(R.id.to_here).performClick();
        View steps = activity.findViewById(R.id.key_path_lay);
        waitFor(() -> steps.getVisibility() == View.VISIBLE);
        drawFrames();
        assertEquals("1/2", text(R.id.key_node_size));
        assertEquals("直行约：10.0米", text(R.id.key_text_tips));
        assertEquals(R.drawable.gm_turn_right, shadowOf(((ImageView) activity.findViewById(R.id.key_tips)).getDrawable()).getCreatedFromResId());
        assertTrue(text(R.id.title).startsWith("前往问询处\n41.5米"));
        activity.findViewById(R.id.action_right).performClick();
        assertEquals("到达 问询处", text(R.id.key_text_tips));
        assertEquals("2/2", text(R.id.key_node_size));

        activity.onBackPressed();
        assertFalse(map.getRouterLayer().hasData());
        assertEquals("示例购物中心", text(R.id.title));
    }

    /** No stairs or lift reach B1, so a route there fails and says so. */
    @Test
    public void routeThatCannotBePlannedSaysSo() {
        select("星巴克");
        activity.findViewById(R.id.from_here).performClick();
        FloorListView pv = activity.findViewById(R.id.pv);
        pv.performItemClick(null, 7, 7);
        waitFor(() -> "B1".equals(map.getCurrentFloor()) && map.isLoadOver());
        select("超市");
        activity.findViewById(R.id.to_here).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("路径规划失败", ShadowToast.getTextOfLatestToast());
        assertFalse(map.getRouterLayer().hasData());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the named shop on the map shown and waits for its panel. */
    private void select(String name) {
        // a moment for the panel's closing animation, as a user takes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawFrames();
        POI shop = map.getPoiByName(name, false);
        Vector2 at = map.toScreenCoordinate(shop.getX(), shop.getY());
        tap(at.x, at.y);
        TextView shown = activity.findViewById(R.id.shop_name);
        waitFor(() -> activity.findViewById(R.id.poi_lay).getVisibility() == View.VISIBLE
                && name.equals(shown.getText().toString()));
    }

    /**
     * The search button opens the search with the building; an empty keyword is ignored, a
     * keyword lists what matches, and a row picked on another floor switches the map to it.
     */
    @Test
    public void searchListsResultsAndIgnoresEmptyKeyword() {
        activity.findViewById(R.id.right).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened.intent).setup().get();
        EditText form = search.findViewById(R.id.search_form);
        ListView list = search.findViewById(android.R.id.list);

        form.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        form.setText("卫生间");
        form.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // a search for "" would have answered "暂无数据"
        assertNull(ShadowToast.getLatestToast());
        POI picked = (POI) list.getAdapter().getItem(1);
        assertEquals("无障碍卫生间", picked.getName());

        shadowOf(list).performItemClick(1);
        assertTrue(search.isFinishing());
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        waitFor(() -> "F2".equals(map.getCurrentFloor()) && map.isLoadOver());
        assertEquals(202, map.getPoiByName("无障碍卫生间", false).getPoiNo());
    }

    /** A finger down and up on the map, held long enough not to wait for a second tap. */
    private void tap(float x, float y) {
        View surface = map.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        sleep(400);
        surface.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x, y, 0));
        // the controller's long-press timer (800 ms, a thread of its own) runs out before the next touch
        sleep(500);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** What the GL thread does each frame: here the test runs the renderer until the map is built. */
    private LabelAtlas drawFrames() {
        MapSurfaceView surface = (MapSurfaceView) map.getChildAt(0);
        surface.renderer.onSurfaceChanged(null, 480, 800);
        for (int i = 0; i < 3; i++) {
            surface.renderer.onDrawFrame(null);
            LabelAtlas atlas = map.getRtmMapLoader().getLabelAtlas();
            if (atlas != null) {
                waitFor(atlas::isReady);
            }
        }
        LabelAtlas atlas = map.getRtmMapLoader().getLabelAtlas();
        assertNotNull(atlas);
        return atlas;
    }
}
