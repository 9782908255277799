package com.solrotro.libguomao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.widget.ListAdapter;

import org.robolectric.RuntimeEnvironment;

import com.jalbemex.framework.map3d.LabelAtlas;
import com.jalbemex.framework.map3d.MapSurfaceView;
import com.jalbemex.framework.map3d.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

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
        activity = Robolectric.buildActivity(HomeActivity.class, new Intent(context, HomeActivity.class)).setup().get();
        map = activity.findViewById(R.id.mapview);
        waitFor(() -> map.getRtmMapLoader().getLayer() != null && map.isLoadOver());
    }

    /** J57: the shipped building's F1 is downloaded and built into the map; the picker lists its floors. */
    @Test
    public void loadsBuildingAndListsFloors() {
        assertEquals("F1", map.getCurrentFloor());
        assertEquals("F1", map.getPoiByName("星巴克", false).getFloor());
        LabelAtlas atlas = drawFrames();
        assertEquals(map.getRtmMapLoader().getLayer().shapes.length, atlas.getLabels().size());
        assertTrue(atlas.isBuilt());

        FloorListView pv = activity.findViewById(R.id.pv);
        ListAdapter floors = pv.getAdapter();
        assertEquals(11, floors.getCount());
        assertEquals("F7", floors.getItem(0));
        assertEquals("B4", floors.getItem(10));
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

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
